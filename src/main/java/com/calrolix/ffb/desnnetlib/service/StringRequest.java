/*
 * Fixes the result type of Request to String and forwards every constructor argument unchanged to
 * the Request constructor, adding no behaviour of its own.
 */
package com.calrolix.ffb.desnnetlib.service;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;

import java.util.HashMap;

public class StringRequest extends Request<String> {
    public StringRequest(Context context, String url, String method, String tag, String content,
                         HashMap headers,
                         boolean isShowDialog, boolean isCache, DataCallback dataResult) {
        super(context, url, method, tag, content, headers, isShowDialog, isCache, dataResult);
    }

}
