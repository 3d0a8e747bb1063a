/*
 * Callbacks the presenter invokes with successful responses: the comment list with its full
 * wrapper, praise and collect data, share data, and the posted comment together with its response.
 * None of them are called when the response status check fails.
 */
package com.fenravan.material.module.home.dynamicdetail;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.bean.home.Praise;

public interface DynamicDetailView extends BaseView {

    /**
     * 评论
     *
     * @param result
     */
    void onCommentsResult(BaseResult<BaseResultList<Comment>> result);

    /**
     * 点赞
     *
     * @param praise
     */
    void onPraiseResult(Praise praise);

    /**
     * 收藏
     *
     * @param collect
     */
    void onCollectResult(Collect collect);

    /**
     * 分享
     */
    void onShareResult(Object data);

    /**
     * 提交评论
     */
    void onCommentResult(Object data, Comment comment);

}
