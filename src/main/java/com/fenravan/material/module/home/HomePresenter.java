/*
 * Turns home-screen actions (share, collect, praise, comment) and data loads (feed, cover image,
 * notice, limit check) into ResultApi calls and reports results to the attached HomeView. Each
 * method passes a ResultApi call to BaseExt.ext along with a BaseSubscriber built on mView. That
 * subscriber's onNext reaches the view only when ResultStatusUtil.resultStatus accepts the status
 * and message. Item actions keep the list position or event in final locals so the callback can
 * tell the view which item the reply belongs to.
 */
package com.fenravan.material.module.home;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.CoverImage;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class HomePresenter extends BasePresent<HomeView> {

    /**
     * One ResultApi per presenter, shared by every request.
     */
    private ResultApi mResultApi = new ResultApi();

    /**
     * The position is not sent; it is only echoed to onShareResult so the view can update that
     * row.
     */
    public void toShare(final AgentCircleDynamic agentCircleDynamic, final int position) {
        BaseExt.ext(mResultApi.toShareApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                    mView.onShareResult(result.data,position);
                }
            }
        });
    }

    /**
     * is_collect is the item's current state and the request carries 1 - is_collect, so 0 sends 1
     * and 1 sends 0. The fresh AgentCircleDynamic holds only that flag and circle_id.
     */
    public void toCollect(final int position,int is_collect,int circle_id) {
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setIs_collect(1-is_collect);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toCollectApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Collect >>(mView) {
            @Override
            public void onNext(BaseResult<Collect> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                    mView.onCollectResult(result.data,position);
                }
            }
        });
    }

    /**
     * Same toggle as toCollect: a current is_point of 1 sends 0.
     */
    public void toPraise(final int position,int is_point,int circle_id) {
        AgentCircleDynamic agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setIs_point(1-is_point);
        agentCircleDynamic.setCircle_id(circle_id);
        BaseExt.ext(mResultApi.toPraiseApi(agentCircleDynamic), new BaseSubscriber<BaseResult<Praise >>(mView) {
            @Override
            public void onNext(BaseResult<Praise> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                    mView.onPraiseResult(result.data,position);
                }
            }
        });
    }

    /**
     * The whole CommentEvent is handed back with the result, so the view has the event that caused
     * the request.
     */
    public void toComment(final CommentEvent commentEvent) {
        BaseExt.ext(mResultApi.toCommentApi(commentEvent.getComment()), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                    mView.onCommentResult(result.data,commentEvent);
                }
            }
        });
    }

    /**
     * Only this request overrides onError, so a failed feed load reaches the view.
     */
    public void getDynamicData(int circle_pass_id, int pageSize) {
        BaseExt.ext(mResultApi.getDynamicDataApi(circle_pass_id,pageSize), new
                BaseSubscriber<BaseResult<BaseResultList<AgentCircleDynamic>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<AgentCircleDynamic>> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                    mView.onDynamicDataResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first, then the view is told through
                // onError.
                super.onError(e);
                mView.onError();
            }
        });
    }

    /**
     * Unlike the item actions, this and the two loads below pass the whole BaseResult to the view
     * rather than result.data.
     */
    public void getCoverImage() {
        BaseExt.ext(mResultApi.getCoverImageApi(), new
                BaseSubscriber<BaseResult<CoverImage>>(mView) {
                    @Override
                    public void onNext(BaseResult<CoverImage> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                            mView.onCoverImageResult(result);
                        }
                    }
                });
    }

    public void getNotice() {
        BaseExt.ext(mResultApi.getNoticeApi(), new
                BaseSubscriber<BaseResult<Notice>>(mView) {
                    @Override
                    public void onNext(BaseResult<Notice> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                            mView.onNoticeResult(result);
                        }
                    }
                });
    }

    public void checkLimit() {
        BaseExt.ext(mResultApi.checkLimitApi(), new
                BaseSubscriber<BaseResult<Limit>>(mView) {
                    @Override
                    public void onNext(BaseResult<Limit> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)){
                            mView.onCheckLimitResult(result);
                        }
                    }
                });
    }
}
