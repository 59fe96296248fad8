package com.calrolix.ffb.desnnetlib.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeMessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String text(String code) {
        return ErrorCodeMessages.getErrorMessage(context, code);
    }

    /** Negative forms and shared codes give the same text; an unknown code gives "" (callers then show their fallback). */
    @Test
    public void serverCodesGiveTheirTexts() {
        assertEquals("Wrong user name or password", text("17"));
        assertEquals(text("17"), text("404"));
        assertEquals("The device number does not exist", text("-12"));
        assertEquals(text("12"), text("2000"));
        assertEquals("Wrong password", text("607"));
        assertEquals("A demo account cannot use this function", text("401"));
        assertEquals("", text("20"));
    }
}
