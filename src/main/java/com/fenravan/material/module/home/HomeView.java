/*
 * Callbacks HomePresenter makes on its view after a request passes ResultStatusUtil's status
 * check, plus onError for a failed feed load.
 */
package com.fenravan.material.module.home;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.CoverImage;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.mine.Notice;

public interface HomeView extends BaseView{
    /**
     * Position arguments echo the ones given to the presenter, so the view knows which list item
     * the reply concerns.
     */
    void onShareResult(Object object, int position);
    void onCollectResult(Collect collect, int position);
    void onPraiseResult(Praise praise, int position);
    void onCommentResult(Object object, CommentEvent commentEvent);
    void onDynamicDataResult(BaseResult<BaseResultList<AgentCircleDynamic>> result);
    /**
     * Called only from getDynamicData's error handler, after the base subscriber's own error
     * handling.
     */
    void onError();
    void onCoverImageResult(BaseResult<CoverImage> result);
    void onNoticeResult(BaseResult<Notice> result);
    void onCheckLimitResult(BaseResult<Limit> result);
}
