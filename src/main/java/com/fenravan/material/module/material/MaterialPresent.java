/*
 * Presenter for the material screen. Each method sends one request through ResultApi and passes
 * the whole result to the view held as mView, but only when the response passes the shared status
 * check. The two requests share no state, so they can be called in any order or together.
 */
package com.fenravan.material.module.material;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

import java.util.List;

public class MaterialPresent extends BasePresent<MaterialView> {

    private ResultApi mResultApi = new ResultApi();

    /**
     * 获取标签数据
     */
    public void getLabel() {
        BaseExt.ext(mResultApi.getLabelDataApi(), new BaseSubscriber<BaseResult<List<Label>>>(mView) {
            @Override
            public void onNext(BaseResult<List<Label>> result) {
                // The result is forwarded only when the status check returns true; otherwise the
                // view gets no callback from this request.
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onLabelDataResult(result);
                }
            }
        });
    }

    /**
     * 检查素材限制
     */
    public void checkLimit() {
        BaseExt.ext(mResultApi.checkMaterialLimitApi(), new BaseSubscriber<BaseResult<Limit>>(mView) {
            @Override
            public void onNext(BaseResult<Limit> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCheckMaterialLimitResult(result);
                }
            }
        });
    }

}
