/*
 * Drives a demo screen where each button runs one operation of a generic DAO on the User2 table:
 * inserts, an update, deletes and several kinds of query. onCreate binds the buttons, gets the DAO
 * from DaoFactory and registers this activity as the one click listener. onClick then picks the
 * operation by comparing the clicked view with each button field. Queries print each returned
 * entity through Logger, and writes ignore the counts or row ids the DAO returns.
 */
package com.galdeno;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galdeno.bean.User2;
import com.galdeno.dao.UserDao;
import com.galdeno.dao.api.Dao;
import com.galdeno.dao.factory.DaoFactory;
import com.galdeno.utils.Logger;
import com.galdeno.utils.SortUitls;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    private Button mAddSingleButton;
    private Button mAddMultipleButton;
    private Button mUpdateButton;
    private Button mDeleteSingleButton;
    private Button mDeleteMultipleButton;
    private Button mQuerySingleButton;
    private Button mQueryLimitButton;
    private Button mDeleteAllButton;
    private Button mQueryOrderbyButton;
    private Button mQueryGroupButton;
    /**
     * Assigned in onCreate, so no operation below may run before that.
     */
    private Dao<User2> userBaseDao;

    /**
     * 分组查询
     */
    private void queryAgeOver30() {
        // An entity with every field null adds no equality condition, so the only filters are
        // GROUP BY age and HAVING age>30: one row per distinct age above 30. After one run of
        // addUsers (ages 18 to 37) that is seven rows, ages 31 to 37.
        User2 user = new User2();
        List<User2> users = userBaseDao.query(user, "age", "age>30", "", 0, 0);
        if (users != null && !users.isEmpty()) {
            for (User2 user2 : users) {
                Logger.log("user=" + user2);
            }

        }
    }

    /**
     * 按年龄降序查询
     */
    private void queryOrderByAge() {
        User2 user = new User2();
        // No field is set, so every row comes back, ordered by age in the direction named by
        // SortUitls.DESC.
        List<User2> users = userBaseDao.queryOrderBy(user, "age " + SortUitls.DESC.getName());
        if (users != null && !users.isEmpty()) {
            for (User2 user2 : users) {
                Logger.log("user=" + user2);
            }

        }
    }

    /**
     * 带分页的查询
     */
    private void queryWithLimit() {
        User2 user = new User2();
        // Start 10 and limit 9 skip ten rows and return at most nine, so with exactly the twenty
        // rows from addUsers this logs nine users.
        List<User2> users = userBaseDao.query(user, "", null, null, 10, 9);
        if (users != null && !users.isEmpty()) {
            for (User2 user2 : users) {
                Logger.log("user=" + user2);
            }

        }
    }

    /**
     * 删除全部数据
     */
    private void deleteAll() {
        userBaseDao.deleteAll();
    }

    /**
     * 批量删除
     */
    private void deleteMultipleUsers() {
        // All five entries carry the same name filter, so the first delete removes every row named
        // testuser and the other four match nothing; deleteList reports only the last count.
        List<User2> users = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            User2 user = new User2();
            user.setName("testuser");
            users.add(user);
        }
        userBaseDao.deleteList(users);
    }

    /**
     * 根据条件更新
     */
    private void updateUser() {
        // user is the filter and user2 the new values: rows with name testuser5 and age 23 get age
        // 1, name niubi and pwd 654321. Province is null in user2, so it is left unchanged. After
        // addUsers one row matches, since testuser5 got age 18 + 5 = 23.
        User2 user = new User2();
        user.setName("testuser5");
        user.setAge(23);
        User2 user2 = new User2(1, "niubi", "654321");
        userBaseDao.update(user2, user);
    }

    /**
     * 添加多条数据
     */
    private void addUsers() {
        List<User2> users = new ArrayList<>();
        // Builds twenty users, from testuser0 at age 18 through testuser19 at age 37, all sharing
        // one password and province.
        for (int i = 0; i < 20; i++) {
            User2 user = new User2();
            user.setAge(18 + i);
            user.setName("testuser" + i);
            user.setPassword("123456");
            user.setProvince("浙江省");
            users.add(user);
        }
        userBaseDao.insertAll(users);
    }

    /**
     * 添加数据到表中
     */
    private void addUser() {
        // Province stays null, so the inserted row gets no province value.
        User2 user = new User2();
        user.setAge(18);
        user.setName("testuser");
        user.setPassword("123456");
        userBaseDao.insert(user);
    }

    /**
     * 从表中删除数据
     */
    public void deleteSingleUser() {
        // Only the name is set, so every row named testuser1 is deleted whatever its other columns
        // hold.
        User2 user = new User2();
        user.setName("testuser1");
        userBaseDao.delete(user);
    }

    /**
     * 查询表中所有数据
     */
    public void queryAllUsers() {

        // An entity with no field set yields the filter 1=1, so every row is returned.
        User2 user = new User2();
        List<User2> users = userBaseDao.queryAll(user);
        if (users != null && !users.isEmpty()) {
            for (User2 user2 : users) {
                Logger.log("user=" + user2);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference to the fields set in onCreate; a view matching none of
        // them is ignored.
        if (v == mAddSingleButton) {
            addUser();
        } else if (v == mAddMultipleButton) {
            addUsers();
        } else if (v == mUpdateButton) {
            updateUser();
        } else if (v == mDeleteSingleButton) {
            deleteSingleUser();
        } else if (v == mDeleteMultipleButton) {
            deleteMultipleUsers();
        } else if (v == mQuerySingleButton) {
            queryAllUsers();
        } else if (v == mDeleteAllButton) {
            deleteAll();
        } else if (v == mQueryLimitButton) {
            queryWithLimit();
        } else if (v == mQueryOrderbyButton) {
            queryOrderByAge();
        } else if (v == mQueryGroupButton) {
            queryAgeOver30();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        mQueryGroupButton = (Button) findViewById(R.id.btn_query_group);
        mAddMultipleButton = (Button) findViewById(R.id.btn_add_multiple_data);
        mAddSingleButton = (Button) findViewById(R.id.btn_add_signle_data);
        mUpdateButton = (Button) findViewById(R.id.btn_update_data);
        mDeleteSingleButton = (Button) findViewById(R.id.btn_delete_single_data);
        mDeleteMultipleButton = (Button) findViewById(R.id.btn_delete_multiple_data);
        mDeleteAllButton = (Button) findViewById(R.id.btn_delete_all);
        mQuerySingleButton = (Button) findViewById(R.id.btn_signle_query);
        mQueryLimitButton = (Button) findViewById(R.id.btn_query_limit);
        mQueryOrderbyButton = (Button) findViewById(R.id.btn_query_orderby);
        /**初始化基类Dao*/
        userBaseDao = DaoFactory.getInstance(this).getDao(UserDao.class, User2.class);
        mAddSingleButton.setOnClickListener(this);
        mAddMultipleButton.setOnClickListener(this);
        mUpdateButton.setOnClickListener(this);
        mDeleteSingleButton.setOnClickListener(this);
        mDeleteMultipleButton.setOnClickListener(this);
        mQuerySingleButton.setOnClickListener(this);
        mDeleteAllButton.setOnClickListener(this);
        mQueryLimitButton.setOnClickListener(this);
        mQueryOrderbyButton.setOnClickListener(this);
        mQueryGroupButton.setOnClickListener(this);
    }
}
