/*
 * Callback through which the label presenter delivers the server's label list after a passing
 * status check.
 */
package com.fenravan.material.module.material.edit.label;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.material.Label;

import java.util.List;

public interface LabelView extends BaseView{
    void onLabelDataResult(BaseResult<List<Label>> result);
}
