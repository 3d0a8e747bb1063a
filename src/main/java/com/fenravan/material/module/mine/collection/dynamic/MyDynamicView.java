package com.fenravan.material.module.mine.collection.dynamic;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Praise;

/**
 * Callbacks from MyDynamicPresenter, each made only after the response status has been accepted.
 */
public interface MyDynamicView extends BaseView {
    /**
     * Delivers the list response once its status has been accepted; load failures go to onError
     * instead.
     */
    void onMyDynamicDataResult(BaseResult<BaseResultList<AgentCircleDynamic>> result);

    /**
     * Called only when loading the list fails.
     */
    void onError();

    /**
     * position is the row index the collect action came from.
     */
    void onCollectResult(Collect data, int position);

    void onPraiseResult(Praise data, int position);

    /**
     * Comment results carry the originating CommentEvent instead of a row position.
     */
    void onCommentResult(Object data, CommentEvent commentEvent);

    void onShareResult(Object data, int position);

    void onDeleteDynamicResult(Object data, int position);
}
