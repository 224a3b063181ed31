// Stand-in for the WeChat SDK's factory. Its API plays the WeChat app: installed when the device has
// the package com.tencent.mm; an auth request comes back to the game's <package>.wxapi.WXEntryActivity
// with a new code, a pay request to <package>.wxapi.WXPayEntryActivity unpaid (cancelled by the user);
// handleIntent turns such an intent back into the response for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * The SDK's check also compares the installed WeChat's API level; this one only asks
         * whether WeChat is installed.
         */
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || appId == null || appId.isEmpty())
                return false;
            // Answers at once without the WeChat app: every sign-in succeeds with a fresh random
            // code, and every pay comes back cancelled by the user.
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof SendAuth.Req) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra("wx_type", "auth");
                intent.putExtra("wx_code", UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra("wx_state", ((SendAuth.Req) req).state);
                intent.putExtra("wx_err", BaseResp.ErrCode.ERR_OK);
            } else if (req instanceof PayReq) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra("wx_type", "pay");
                intent.putExtra("wx_prepay_id", ((PayReq) req).prepayId);
                intent.putExtra("wx_err", BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                return false;
            }
            context.startActivity(intent);
            return true;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra("wx_type");
            BaseResp resp;
            // Only responses are rebuilt, with only code and state for a sign-in; the SDK also
            // hands WeChat's requests to onReq.
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                auth.state = intent.getStringExtra("wx_state");
                resp = auth;
            } else if ("pay".equals(type)) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra("wx_prepay_id");
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("wx_err", BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
