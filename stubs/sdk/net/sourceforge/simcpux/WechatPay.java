// Stand-in for WeChat Pay (billing): no WeChat here, so every payment answers unpaid (-1) through WXPayEntryActivity.
package net.sourceforge.simcpux;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WechatPay {
    public interface RespHandler {
        void onData(int errCode);
    }

    private final Context context;
    private final RespHandler handler;

    private WechatPay(Context context, RespHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static WechatPay getInstance(Context context, String partnerId, String prepayId, String nonceStr,
                                        String timeStamp, String packageValue, String sign, String extData, RespHandler handler) {
        return new WechatPay(context, handler);
    }

    /** Needs no Looper: callable from a plain thread. */
    public void startPay() {
        PayResultNotifier.getInstance().expect(handler);
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(IWXAPI.EXTRA_TYPE, 5).putExtra(IWXAPI.EXTRA_ERR_CODE, -1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
