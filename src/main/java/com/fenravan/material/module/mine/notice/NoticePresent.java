/*
 * Runs the two notice requests through BaseExt and hands the replies back to the NoticeView. A
 * reply is passed on only when ResultStatusUtil.resultStatus accepts its status and message;
 * otherwise the view callback is not called.
 */
package com.fenravan.material.module.mine.notice;

import com.fenravan.material.base.BasePresent;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.net.BaseExt;
import com.fenravan.material.net.BaseSubscriber;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.ResultStatusUtil;

public class NoticePresent extends BasePresent<NoticeView> {
    private ResultApi mResultApi = new ResultApi();

    /**
     * Unlike setReadNotice, this does not call showLoading.
     */
    public void getNotices(int page, int pageSize) {
        BaseExt.ext(mResultApi.getNoticeDataApi(page, pageSize),
                new BaseSubscriber<BaseResult<BaseResultList<Notice>>>(mView) {
                    @Override
                    public void onNext(BaseResult<BaseResultList<Notice>> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                            mView.onNoticeDataResult(result);
                        }
                    }
                });
    }

    /**
     * position is not sent to the server; the closure keeps it so that onReadNoticeResult opens
     * the dialog for the same row.
     */
    public void setReadNotice(int position, Notice notice) {
        mView.showLoading();
        BaseExt.ext(mResultApi.readNoticeApi(notice),
                new BaseSubscriber<BaseResult<Object>>(mView) {
                    @Override
                    public void onNext(BaseResult<Object> result) {
                        if (ResultStatusUtil.resultStatus(mView, result.status, result.msg)) {
                            mView.onReadNoticeResult(position);
                        }
                    }
                });
    }
}
