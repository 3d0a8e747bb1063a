package com.fenravan.android.hwpush.agent.push.handler;

import com.fenravan.android.hwpush.agent.common.handler.ICallbackCode;

/**
 * queryAgreement callback
 */

public interface QueryAgreementHandler extends ICallbackCode{

}
