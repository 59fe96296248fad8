/*
 * Runnable holding a request and a response callback; running it only calls deliver(true) on the
 * callback and never reads the stored request.
 */
package com.calrolix.ffb.desnnetlib.net;

import com.calrolix.ffb.desnnetlib.service.handler.ResponseCallback;

class DeliverRunnable implements Runnable{

    final NetStringRequest request;
    final ResponseCallback callback;


    DeliverRunnable(NetStringRequest requestFake, ResponseCallback callbackFake) {
        request = requestFake;
        callback = callbackFake;
    }

    @Override
    public void run() {
        callback.deliver(true);
    }

}
