/*
 * Screen callback that receives either a loaded list or an error text.
 */
package com.calrolix.ffb.shoppingmall.view;

import java.util.List;

public interface DataView{
    void showList(List<?> lists);

    void showError(String error);
}
