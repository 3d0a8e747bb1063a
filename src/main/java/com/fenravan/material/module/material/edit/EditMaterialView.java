/*
 * Callbacks the edit presenter calls with the post result and the upload information once the
 * server status checks out.
 */
package com.fenravan.material.module.material.edit;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.material.MaterialCommitOkResult;
import com.melmenia.hardware.upload.OssInfo;

public interface EditMaterialView extends BaseView {
    //发表素材
    void onSendMaterialResult(MaterialCommitOkResult data);
    //oss 图片信息
    void onOssInfoResult(OssInfo data);
}
