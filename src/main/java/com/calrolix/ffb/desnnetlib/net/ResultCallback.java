/*
 * Two-method result callback; the nested adapter adds nothing, so subclasses still implement
 * onError and onSuccess.
 */
package com.calrolix.ffb.desnnetlib.net;

/**网络请求回调
 */
public interface ResultCallback {

     abstract class ResultCallbackAdapter implements ResultCallback{

     }

     void onError(NetworkReasonEnums networkReasonEnums, String erroMsg);

     void onSuccess(String result);

}
