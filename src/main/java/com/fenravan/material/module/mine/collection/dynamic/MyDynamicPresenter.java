/*
 * Sends the requests behind the own or collected dynamics list: paging, praise, collect, delete,
 * share and comment, each through ResultApi wrapped by BaseExt.ext with a BaseSubscriber bound to
 * the view. A response reaches the view only when ResultStatusUtil.resultStatus accepts its status
 * and message. The position or comment event captured at call time is handed back with the data so
 * the view can update that row.
 */
package com.fenravan.material.module.mine.collection.dynamic;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

/**
 * Presenter for my dynamics (type 1) and my collected dynamics (type 2); positions are data
 * indexes handed back to the view.
 */
public class MyDynamicPresenter extends BasePresent<MyDynamicView> {
    /**
     * One ResultApi instance serves every request of this presenter.
     */
    private ResultApi mResultApi = new ResultApi();

    /**
     * page, pageSize and type go to the API unchanged; on an accepted status the whole result goes
     * to the view.
     */
    public void getMyDynamicData(int page, int pageSize, int type) {
        BaseExt.ext(mResultApi.getMyDynamicDataApi(page, pageSize, type), new
                BaseSubscriber<BaseResult<BaseResultList<AgentCircleDynamic>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<AgentCircleDynamic>> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onMyDynamicDataResult(result);
                }
            }

            // After the base error handling runs, the view's onError is also called; the other
            // requests here rely on the base handling alone.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onError();
            }
        });
    }

    /**
     * Only circle_id and the flipped praise flag are set on a fresh AgentCircleDynamic as the
     * request body.
     */
    public void toPraise(final int position, int is_point, int circle_id) {
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        // 发送目标状态：0 变 1，1 变 0
        agentCircleDynamic.setIs_point(1 - is_point);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toPraiseApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Praise>>(mView) {
            @Override
            public void onNext(BaseResult<Praise> result) {
                // A rejected status stops here and the view callback is skipped.
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onPraiseResult(result.data, position);
                }
            }
        });
    }

    public void toCollect(final int position, int is_collect, int circle_id) {
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        // Same flip as praise; example: is_collect 0 sends 1.
        agentCircleDynamic.setIs_collect(1 - is_collect);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toCollectApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Collect>>(mView) {
            @Override
            public void onNext(BaseResult<Collect> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCollectResult(result.data, position);
                }
            }
        });
    }

    /**
     * Only circle_id goes into the body; position is passed back to the view with the response
     * data.
     */
    public void toDeleteDynamic(final int position, int circle_id) {
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toDeleteDynamicApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onDeleteDynamicResult(result.data, position);
                }
            }
        });
    }

    /**
     * Unlike the toggles, the caller's object is sent as it is.
     */
    public void toShare(AgentCircleDynamic agentCircleDynamic, final int position) {
        BaseExt.ext(mResultApi.toShareApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onShareResult(result.data, position);
                }
            }
        });
    }

    /**
     * The body is the event's comment, and the whole event, not a position, goes back to the view.
     */
    public void toComment(final CommentEvent commentEvent) {
        BaseExt.ext(mResultApi.toCommentApi(commentEvent.getComment()), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCommentResult(result.data, commentEvent);
                }
            }
        });
    }
}
