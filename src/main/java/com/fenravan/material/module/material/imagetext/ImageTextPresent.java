/*
 * Sends collect toggles, share actions and paged material list requests through ResultApi, and
 * reports each response to ImageTextView with the row position it concerns once ResultStatusUtil
 * accepts the status. Only the list request also tells the view when it fails.
 */
package com.fenravan.material.module.material.imagetext;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class ImageTextPresent extends BasePresent<ImageTextView> {
    private ResultApi mResultApi = new ResultApi();
    //收藏/取消
    public void toCollectMaterial(int position, int is_collect, int image_text_id) {
        Material material=new Material();
        // Sends the opposite of the current state: is_collect 1 becomes 0 and 0 becomes 1, so
        // callers pass the item's present value, not the wanted one.
        material.setIs_collect(1-is_collect);
        material.setImage_text_id(image_text_id);
        BaseExt.ext(mResultApi.toCollectMaterialApi(material), new BaseSubscriber<BaseResult<Collect>>(mView) {
            @Override
            public void onNext(BaseResult<Collect> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    // position comes from the original call, so the view can update the same row
                    // when the reply arrives.
                    mView.onCollectResult(result.data,position);
                }
            }
        });
    }
    //分享素材
    public void toShare(Material material, int position) {
        BaseExt.ext(mResultApi.toShareMaterialApi(material), new BaseSubscriber<BaseResult<Object>>(mView) {
            @Override
            public void onNext(BaseResult<Object> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onShareMaterialResult(result.data,position);
                }
            }
        });
    }

    //获取素材数据
    public void getMaterialData(int image_text_pass_id, int pageSize,String label_id) {
        BaseExt.ext(mResultApi.getMaterialDataApi(image_text_pass_id, pageSize,label_id), new BaseSubscriber<BaseResult<BaseResultList<Material>>>(mView) {
            @Override
            public void onNext(BaseResult<BaseResultList<Material>> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onMaterialDataResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs BaseSubscriber's own error handling first, then calls onError on the view.
                super.onError(e);
                mView.onError();
            }
        });
    }
}
