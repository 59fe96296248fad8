// Stand-in for the WeChat Pay glue's result relay: hands the pay result from WXPayEntryActivity to the waiting payment's handler.
package net.sourceforge.simcpux;

public class PayResultNotifier {
    private static final PayResultNotifier instance = new PayResultNotifier();
    private WechatPay.RespHandler handler;

    public static PayResultNotifier getInstance() {
        return instance;
    }

    synchronized void expect(WechatPay.RespHandler handler) {
        this.handler = handler;
    }

    public void notifyResult(int errCode) {
        WechatPay.RespHandler h;
        synchronized (this) {
            h = handler;
            handler = null;
        }
        if (h != null) h.onData(errCode);
    }
}
