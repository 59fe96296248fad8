/*
 * Declares two callbacks, named first and second, that each pass one text string.
 */
package com.calrolix.yongyi.view;

public interface TextInputListener {
    void onFirstText(String text);
    void onSecondText(String text);
}
