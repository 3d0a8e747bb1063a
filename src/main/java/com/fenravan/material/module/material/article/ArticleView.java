/*
 * Callbacks ArticlePresent makes into its screen: a page of articles, a failed list request, and
 * the server's reply to a share report.
 */
package com.fenravan.material.module.material.article;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.material.Article;

public interface ArticleView extends BaseView {
    /**
     * 文章列表请求结果
     *
     * @param data
     */
    void onArticleDataResult(BaseResult<BaseResultList<Article>> data);

    /**
     * 请求网络异常
     */
    void onError();

    /**
     * 分享结果
     *
     * @param result
     */
    void onShareResult(BaseResult<Object> result);
}
