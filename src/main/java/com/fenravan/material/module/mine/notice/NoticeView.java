/*
 * Callbacks NoticePresent uses to deliver a page of notices and to report that the notice at a
 * list position was marked read.
 */
package com.fenravan.material.module.mine.notice;

import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.mine.Notice;

public interface NoticeView extends BaseView {
    void onNoticeDataResult(BaseResult<BaseResultList<Notice>> result);

    void onReadNoticeResult(int position);
}
