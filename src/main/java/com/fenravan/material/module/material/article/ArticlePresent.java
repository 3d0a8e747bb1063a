/*
 * Turns ArticleView requests into ResultApi network calls. Each response is delivered to the view
 * only when ResultStatusUtil accepts its status and message. A list load that fails also notifies
 * the view through onError.
 */
package com.fenravan.material.module.material.article;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class ArticlePresent extends BasePresent<ArticleView> {

    private ResultApi mResultApi = new ResultApi();

    /**
     * link_id is the paging cursor chosen by the view, with 0 for the first page; pageSize caps
     * the number of items returned.
     */
    public void getArticleData(int link_id, int pageSize) {
        BaseExt.ext(mResultApi.getArticleDataApi(link_id, pageSize), new BaseSubscriber<BaseResult<BaseResultList<Article>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<Article>> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onArticleDataResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base subscriber's error handling first, then lets the view end its
                // refresh state.
                super.onError(e);
                mView.onError();
            }
        });
    }

    /**
     * Reports a completed share; only onNext is overridden here, so errors fall to
     * BaseSubscriber's own handling and the view is not told.
     */
    public void share(Article article) {
        BaseExt.ext(mResultApi.shareApi(article), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onShareResult(result);
                }
            }
        });
    }
}
