package com.calrolix.yongyi.view;

import com.calrolix.ffb.desnnetlib.entity.User;

/**
 * View contract that shows a User and sets or reads its login fields.
 */
public interface UserInfoEditor {

    void showUser(User user);

    String getPassword();

    void setServiceName(String serviceName);

    void setLoginType(String loginType);

    void setUserName(String userName);

    void setPassword(String password);

    String getUserName();
}
