// Stand-in for the WeChat SDK's WXAPIFactory: a payment service. There is no WeChat here: every
// payment request is recorded (lastPayReq) and answered unpaid (sendReq gives false, nothing is
// paid), unless a test's own call set a paid answer with setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static volatile PayReq lastPayReq;
    /** The app id the app last registered with WeChat. */
    public static volatile String lastRegisteredAppId;
    private static volatile boolean paid;

    /** For tests: whether WeChat answers the next payments as paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        final String[] registered = {appId};
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registered[0] = id;
                lastRegisteredAppId = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastPayReq = req;
                // In the WeChat SDK true only means the request was sent; the payment result comes
                // later.
                return paid && registered[0] != null && registered[0].equals(req.appId);
            }
        };
    }
}
