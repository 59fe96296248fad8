/*
 * Shopping-mall network requester that only forwards its Context to HttpRequester and adds nothing
 * else.
 */
package com.calrolix.ffb.shoppingmall.net.base;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.HttpRequester;

public class NetRequest extends HttpRequester {

    public NetRequest(Context context) {
        super(context);
    }
}
