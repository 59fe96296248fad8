package com.calrolix.ffb.desnnetlib.utils;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lastLoginAndLogoutFlagAreKept() {
        assertNull(LoginUtils.getLastLogin(context));
        assertTrue(LoginUtils.isLogout(context));
        User user = new User();
        user.setUserName("demo");
        user.setServiceUrl("http://s1.example/");
        LoginUtils.saveLogin(context, user);
        LoginUtils.saveLogoutState(context, false);
        assertEquals("http://s1.example/", LoginUtils.getLastLogin(context).getServiceUrl());
        assertFalse(LoginUtils.isLogout(context));
        LoginUtils.saveLogin(context, user);
        LoginUtils.clearLastLogin(context);
        assertNull(LoginUtils.getLastLogin(context));
    }
}
