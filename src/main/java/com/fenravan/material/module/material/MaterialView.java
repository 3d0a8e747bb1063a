/*
 * Callbacks MaterialPresent uses to deliver the label list and the material-limit check, each
 * called only after the response's status check succeeds.
 */
package com.fenravan.material.module.material;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.material.Label;

import java.util.List;

public interface MaterialView extends BaseView {
    void onLabelDataResult(BaseResult<List<Label>> result);

    void onCheckMaterialLimitResult(BaseResult<Limit> result);
}
