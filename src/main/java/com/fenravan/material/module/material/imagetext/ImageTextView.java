/*
 * Callbacks the image-text presenter uses to deliver list pages and share and collect results with
 * their row positions, and to report a failed list request.
 */
package com.fenravan.material.module.material.imagetext;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.material.Material;

public interface ImageTextView extends BaseView {
    void onError();
    //获取素材数据
    void onMaterialDataResult(BaseResult<BaseResultList<Material>>result);
    //分享素材
    void onShareMaterialResult(Object data, int position);
    //收藏
    void onCollectResult(Collect data,int position);
}
