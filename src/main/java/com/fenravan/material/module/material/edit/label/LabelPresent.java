/*
 * Requests the label list from ResultApi and passes the whole result to LabelView only when
 * ResultStatusUtil accepts its status and message; otherwise the view receives nothing from this
 * call.
 */
package com.fenravan.material.module.material.edit.label;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

import java.util.List;

public class LabelPresent extends BasePresent<LabelView>{
    private ResultApi mResultApi=new ResultApi();
    public void getLabel(){
        // mView is read here, when the subscriber is built, so it has to be assigned before
        // getLabel is called.
        BaseExt.ext(mResultApi.getLabelDataApi(), new BaseSubscriber<BaseResult<List<Label>>>(mView) {
            @Override
            public void onNext(BaseResult<List<Label>> result) {
                if(ResultStatusUtil.resultStatus(mView,result.status,result.msg)){
                    mView.onLabelDataResult(result);
                }
            }
        });
    }
}
