// Stand-in for the WeChat SDK's request from WeChat (no WeChat here, so none arrives).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
