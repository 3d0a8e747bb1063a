/*
 * Builds a material post from the editor's text, image list, label and image-text id, sends it
 * through ResultApi, and also fetches upload information for images. Each request first shows
 * loading on the view, then hands the response data to EditMaterialView only when ResultStatusUtil
 * accepts the status and message.
 */
package com.fenravan.material.module.material.edit;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.bean.material.MaterialCommitOkResult;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;
import com.melmenia.hardware.upload.OssInfo;

import java.util.ArrayList;

public class EditMaterialPresent extends BasePresent<EditMaterialView> {

    private ResultApi mResultApi = new ResultApi();

    //发表素材
    public void sendMaterial(String content, ArrayList<String> image, int label_id,int image_text_id) {
        Material material = new Material();
        String content_deal = getContent(content);
        if (content_deal.length() > 0) {
            material.setContent(content_deal);
        } else {
            material.setContent("");
        }
        if (image != null && image.size() > 0) {
            material.setImage(image);
        }
        material.setImage_text_id(image_text_id);
        material.setLabel_id(label_id);
        mView.showLoading();
        BaseExt.ext(mResultApi.sendMaterialApi(material), new BaseSubscriber<BaseResult<MaterialCommitOkResult>>(mView) {
            @Override
            public void onNext(BaseResult<MaterialCommitOkResult> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onSendMaterialResult(result.data);
                }
            }
        });
    }

    private String getContent(String content) {
        // Every match of CONTENT_PATTERN becomes two newline characters; in the replacement string
        // each backslash escapes the newline after it, so the newline is inserted literally.
        return CommonValue.CONTENT_PATTERN.matcher(content).replaceAll("\\\n\\\n");
    }

    public void getOssInfo() {
        mView.showLoading();
        BaseExt.ext(mResultApi.getOssInfo(), new BaseSubscriber<BaseResult<OssInfo>>(mView) {
            @Override
            public void onNext(BaseResult<OssInfo> result) {
                if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                    mView.onOssInfoResult(result.data);
                }
            }
            // This empty override replaces BaseSubscriber's completion handling for this one
            // request.
            @Override
            public void onComplete() {
            }

        });
    }
}
