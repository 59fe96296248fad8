/*
 * Generic success and failure callbacks; each call picks its own payload type.
 */
package com.calrolix.ffb.shoppingmall.view;

public interface ResultView {

    <T> void onSuccess(T data);

    <T> void onFailure(T data);
}
