/*
 * Exposes LoginUtils, including getLastLogin, under this package's own name.
 */
package com.example.ZhongxingLib.utils;

import com.calrolix.ffb.desnnetlib.utils.LoginUtils;

public class UserHelper extends LoginUtils {

}
