package com.example.Command.view.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.calrolix.dynamicload.UserHolder;
import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.example.Command.R;
import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.ZhongxingLib.api.Platform;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the user and car handed to the command pages as SettingFrag hands them, and the command list. */
class Commands {
    static final String CAR = "358899050000001";

    /** A fresh platform, logged in as "yongyi", with its car CAR (a GT06) picked. */
    static void forCar(Context context) throws Exception {
        Platform.fresh(context);
        User user = LoginUtils.getLastLogin(context);
        UserInfo info = new UserInfo(user.getServiceUrl(), user.getUserName(), user.getPsw(), CAR, user.getMds());
        info.userId = user.getUserId();
        info.deviceName = "粤B12345 货车";
        info.productType = "GT06";
        UserHolder.userInfo = info;
    }

    /** The command list once it shows the pack's commands. */
    static ListView list() throws Exception {
        WebpageIndexAct act = Robolectric.buildActivity(WebpageIndexAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_command_list);
        LocalServer.await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the row of the list whose item prints as text (a command's or a row's name) and builds the page it opens. */
    static <T extends Activity> T tap(ListView list, String text, Class<T> page) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String name = item instanceof Command ? ((Command) item).getCommandNameRes()
                    : item instanceof CommandContent ? ((CommandContent) item).getNameResKey() : ((ValueCommand) item).getNameResKey();
            if (name.equals(text)) {
                shadowOf(list).performItemClick(i);
                Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
                return page == null ? null : Robolectric.buildActivity(page, next).setup().get();
            }
        }
        throw new AssertionError(text);
    }

    /** The command's page, opened from the command list. */
    static ContentAct open(String command) throws Exception {
        return tap(list(), command, ContentAct.class);
    }

    /** The rows of a command's page as "name=value" (the row of id 0 shows the login password). */
    static String rows(ContentAct act) {
        ListView rows = act.findViewById(R.id.lv_command_content_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) {
            CommandContent c = (CommandContent) rows.getAdapter().getItem(i);
            out.append(c.getNameResKey()).append('=').append(c.getValue()).append(';');
        }
        return out.toString();
    }
}
