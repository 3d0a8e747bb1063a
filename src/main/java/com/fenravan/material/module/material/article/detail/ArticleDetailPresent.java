/*
 * Sends the share report for an article through ResultApi.shareApi using BaseExt. It passes the
 * response to the view's onShareResult only when ResultStatusUtil accepts the response's status
 * and message. The activity sets mView before it calls share.
 */
package com.fenravan.material.module.material.article.detail;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class ArticleDetailPresent extends BasePresent<ArticleDetailView> {

    private ResultApi mResultApi = new ResultApi();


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
