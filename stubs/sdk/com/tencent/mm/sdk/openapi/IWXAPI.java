// Stand-in for the WeChat SDK's API handle: hands the response in an intent to its handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    String EXTRA_TYPE = "_wxapi_command_type", EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
