/*
 * Callback the presenter uses to hand a checked share response back to the activity.
 */
package com.fenravan.material.module.material.article.detail;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;

public interface ArticleDetailView extends BaseView {

    void onShareResult(BaseResult<Object> result);
}
