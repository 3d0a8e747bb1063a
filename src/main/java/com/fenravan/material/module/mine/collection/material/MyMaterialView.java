/*
 * Callbacks that MyMaterialPresent invokes with accepted results, each carrying the row position
 * it was given.
 */
package com.fenravan.material.module.mine.collection.material;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.material.Material;

public interface MyMaterialView extends BaseView {

    void onMaterialDataResult(BaseResult<BaseResultList<Material>> result);

    void onError();

    void onCollectResult(Collect data, int position);

    void onDeleteResult(Object data, int position);

    void onShareMaterialResult(Object data, int position);
}
