/*
 * Keeps one UserInfo in a static field that any code may read or replace.
 */
package com.calrolix.dynamicload;

import com.calrolix.dynamicload.entity.UserInfo;

public class UserHolder {
    public static UserInfo userInfo;
}
