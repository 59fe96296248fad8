package com.calrolix.ffb.desnnetlib.net;

import java.util.List;

/**
 *Json回调
 */

public interface DataCallback<T> {
     abstract class DataCallbackAdapter implements DataCallback{
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(Object o) {
             // API classes report lists and saves here; listeners take them in onList
             if (o == null || o instanceof List) onList((List) o);
         }
    }

    void onStart();

    void onError(NetworkReasonEnums networkReasonEnums,String erroMsg);

    void onSuccess(T result);

    void onList(List systemEntities);
}
