package com.galdeno;

import android.content.Context;
import android.content.Intent;

import com.calrolix.ffb.desnnetlib.dao.UserResolver;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.galdeno.bean.User2;
import com.galdeno.dao.UserDao;
import com.galdeno.dao.api.Dao;
import com.galdeno.dao.factory.DaoFactory;
import com.galdeno.utils.SortUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GaldenoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static User user(String name, String url) {
        User user = new User();
        user.setUserName(name);
        user.setServiceUrl(url);
        return user;
    }

    @Test
    public void loginUsersAreReadBackFilteredAndOrdered() {
        Dao<User> dao = DaoFactory.getInstance(context).getDao(UserResolver.class, User.class);
        dao.insert(user("b", "http://s1/"));
        dao.insert(user("a", "http://s1/"));
        dao.insert(user("b", "http://s2/"));
        // as UserLogin looks up the saved login
        List<User> found = dao.queryByColumns(new User(), new String[]{"userName", "serviceUrl"},
                new String[]{"b", "http://s2/"}, new String[]{"*"}, null, null);
        assertEquals(1, found.size());
        assertEquals("http://s2/", found.get(0).getServiceUrl());
        dao.update(user("c", "http://s2/"), found.get(0));
        List<User> all = dao.queryOrderBy(new User(), "userName " + SortUitls.DESC.getName());
        assertEquals("c", all.get(0).getUserName());
        assertEquals("a", all.get(2).getUserName());
    }

    @Test
    public void demoScreenRunsFromAnIntent() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(context, "com.galdeno.MainActivity")).setup().get();
        act.findViewById(R.id.btn_add_multiple_data).performClick();
        act.findViewById(R.id.btn_delete_single_data).performClick();
        act.findViewById(R.id.btn_update_data).performClick();
        List<User2> users = DaoFactory.getInstance(context).getDao(UserDao.class, User2.class)
                .queryOrderBy(new User2(), "age " + SortUitls.ASC.getName());
        assertEquals(19, users.size());
        assertEquals("niubi", users.get(0).name);
        assertEquals(Integer.valueOf(1), users.get(0).age);
    }
}
