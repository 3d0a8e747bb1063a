/*
 * Presenter for the material list. Each method builds a request through ResultApi and runs it via
 * BaseExt.ext with a BaseSubscriber bound to mView. A result reaches the matching MyMaterialView
 * callback only when ResultStatusUtil.resultStatus accepts its status and message. Row positions
 * are passed through unchanged, so the view can update the row that started the call.
 */
package com.fenravan.material.module.mine.collection.material;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class MyMaterialPresent extends BasePresent<MyMaterialView> {
    /**
     * One ResultApi per presenter, shared by all four requests.
     */
    private ResultApi mResultApi = new ResultApi();


    /**
     * Loads one page of the user's materials; page, pageSize and type go straight to the API.
     */
    public void getMaterialData(int page, int pageSize, int type) {
        BaseExt.ext(mResultApi.getMyMaterialDataApi(page, pageSize, type), new BaseSubscriber<BaseResult<BaseResultList<Material>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<Material>> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onMaterialDataResult(result);
                }
            }
            // Only this request overrides onError: after the base subscriber's handling, the view
            // is told through onError(). The other requests keep the base behavior.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onError();
            }
        });
    }

    public void toCollectMaterial(int position, int is_collect,int id) {

        Material material = new Material();
        // Sends the flipped state: a current is_collect of 0 requests 1 (collect) and 1 requests 0
        // (uncollect). The returned Collect data goes to onCollectResult with the row position.
        material.setIs_collect(1-is_collect);
        material.setImage_text_id(id);
        BaseExt.ext(mResultApi.toCollectMaterialApi(material), new BaseSubscriber<BaseResult<Collect>>(mView) {
            @Override
            public void onNext(BaseResult<Collect> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onCollectResult(result.data, position);
                }
            }
        });
    }

    public void toDeleteMaterial(int position, int id) {
        Material material = new Material();
        // The request body is a Material carrying only the image_text_id.
        material.setImage_text_id(id);
        BaseExt.ext(mResultApi.toDeleteMaterialApi(material), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {

                    mView.onDeleteResult(result.data, position);
                }
            }
        });
    }

    public void toShare(Material material, int position) {
        // Sends the caller's Material as is and reports the result with its position.
        BaseExt.ext(mResultApi.toShareMaterialApi(material), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onShareMaterialResult(result.data, position);
                }
            }
        });
    }
}
