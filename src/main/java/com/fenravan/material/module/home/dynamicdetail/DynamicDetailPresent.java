/*
 * Sends the detail screen's network requests through one ResultApi: loading comments, toggling
 * collect and praise, sharing, and posting a comment. Each request goes through BaseExt.ext with a
 * BaseSubscriber tied to the inherited mView. In onNext, ResultStatusUtil.resultStatus checks the
 * status and message, and the result reaches the matching DynamicDetailView callback only when
 * that check returns true.
 */
package com.fenravan.material.module.home.dynamicdetail;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class DynamicDetailPresent extends BasePresent<DynamicDetailView> {

    /**
     * Created in the constructor and shared by every request this presenter makes.
     */
    private ResultApi mResultApi;

    public DynamicDetailPresent() {
        mResultApi = new ResultApi();
    }


    /**
     * 查询评论
     *
     * @param page
     * @param pageSize
     * @param circle_id
     */
    public void getComments(int page, int pageSize, int circle_id) {
        // Passes page, pageSize and circle_id straight to the API. On success the view gets the
        // whole result wrapper, not just its data.
        BaseExt.ext(mResultApi.getComments(page, pageSize, circle_id), new BaseSubscriber<BaseResult<BaseResultList<Comment>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<Comment>> result) {
                // When resultStatus returns false, onCommentsResult is not called for this
                // response.
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCommentsResult(result);
                }
            }
        });
    }

    /**
     * 收藏
     *
     * @param is_collect
     * @param circle_id
     */
    public void toCollect(int is_collect, int circle_id) {
        // is_collect is the current state and the request carries its opposite. For example, 0
        // sends 1 and 1 sends 0, so callers should pass only 0 or 1. A value of 2 would send -1.
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setIs_collect(1 - is_collect);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toCollectApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Collect>>(mView) {
            @Override
            public void onNext(BaseResult<Collect> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCollectResult(result.data);
                }
            }
        });
    }


    /**
     * 分享
     *
     * @param agentCircleDynamic
     */
    public void toShare(AgentCircleDynamic agentCircleDynamic) {
        // Sends the caller's AgentCircleDynamic unchanged and forwards the response data as an
        // Object.
        BaseExt.ext(mResultApi.toShareApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onShareResult(result.data);
                }
            }
        });
    }


    /**
     * 点赞
     *
     * @param is_point
     * @param circle_id
     */
    public void toPraise(int is_point, int circle_id) {
        // Same toggle as collect. A current is_point of 1 sends 0, and 0 sends 1.
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setIs_point(1 - is_point);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toPraiseApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Praise>>(mView) {
            @Override
            public void onNext(BaseResult<Praise> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onPraiseResult(result.data);
                }
            }
        });
    }

    /**
     * 评论
     *
     * @param comment
     */
    public void toComment(Comment comment) {
        // The submitted comment is captured by the subscriber and returned together with the
        // response data. This lets the view tie the success to what the user posted.
        BaseExt.ext(mResultApi.toCommentApi(comment), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCommentResult(result.data, comment);
                }
            }
        });
    }

}
