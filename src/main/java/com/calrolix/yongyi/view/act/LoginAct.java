/*
 * Login screen that collects a user name or IMEI, a password and a service, then hands the login
 * to ServiceLoginPresenter, which is given this screen as its UserInfoEditor. Two popups help fill
 * in the form. One lists users saved through the DAO and copies a picked user's details into the
 * fields and into the static AppConfig settings. The other switches between account login and IMEI
 * login. The login type is held both in AppConfig.appType and on screen, and updateLoginType keeps
 * the hint, label and register view in step with it. showUser, given a User, chooses the next
 * screen by that user's login type.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.dao.UserResolver;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.ServiceLoginPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.UserInfoEditor;
import com.calrolix.yongyi.view.adapter.UserManageAdapter;
import com.example.ZhongxingLib.entity.Services;
import com.example.ZhongxingLib.utils.AppHelper;
import com.galdeno.dao.api.Dao;
import com.galdeno.dao.factory.DaoFactory;

import java.util.List;

/**
 * 登入界面
 */

public class LoginAct extends BaseAct implements View.OnClickListener, UserInfoEditor {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView serviceHintView;
    private TextView serviceNameView;
    private TextView loginTypeView;
    private TextView touristView;
    private TextView versionView;
    private ImageView userListIcon;
    private PopupWindow loginTypePopup;
    private ServiceLoginPresenter presenter;


    /**
     * Set only when the saved-user popup is built from a non-null list; that popup's item listener
     * reads users from it by position.
     */
    private UserManageAdapter userAdapter;

    /**
     * 用户显示列表
     */
    private void showUserPopup(final View v) {
        // Builds a new popup on every call. Its list holds all stored users, and it is shown under
        // the given view only when the query returns a non-null list.
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_show_user, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        ListView listView = (ListView) view.findViewById(R.id.listView_pop);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empties both fields before appending so they hold exactly the stored values. It
                // then copies the user's service name, prefix, URL and login type into AppConfig
                // so the global settings match the picked account, not just the visible fields.
                User user = userAdapter.getUser(position);
                userNameEdit.getText().clear();
                passwordEdit.getText().clear();
                userNameEdit.append(user.getUserName());
                passwordEdit.append(user.getPsw());
                serviceNameView.setText(user.getServiceName());
                updateLoginType(user.getLoginType());
                AppConfig.appFolder = user.getServiceName();
                AppConfig.loginName = user.getServerPrefix();
                AppConfig.serverUrl = user.getServiceUrl();
                AppConfig.appType = user.getLoginType();
                popupWindow.dismiss();
            }
        });
        Dao dao = (Dao) DaoFactory.getInstance(LoginAct.this).getDao(UserResolver.class, User.class);
        // no columns: every stored user (a blank User would still match on its grade and flags)
        List<User> userList = dao.queryByColumns(new User(), null, null, null, null, null);
        if (userList != null) {
            userAdapter = new UserManageAdapter(userList, this);
            listView.setAdapter(userAdapter);
            popupWindow.showAsDropDown(v, 0, 10);
            userAdapter.setOnUserDeleteListener(new UserManageAdapter.OnUserDeleteListener() {
                @Override
                public void onUserDeleted(User user,int which) {
                    String userName = userNameEdit.getText().toString();
                    if (!TextUtils.isEmpty(userName)) {
                        if (userName.equals(user.getUserName())) {
                            userNameEdit.getText().clear();
                            passwordEdit.getText().clear();
                            serviceNameView.setText("");
                            serviceNameView.setHint(getResources().getString(R.string.log_selserver));
                            LoginUtils.logout(LoginAct.this);//注销
                            AppConfig.resetDefaults();//重置
                            updateLoginType(AppConfig.appType);//更新
                        }
                    }
                    if (which == 0) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 帐号和imei 切换显示
     */
    private void showLoginTypePopup(final View v) {
        // Built once, from initListeners, so that a click on the login type view can show
        // loginTypePopup. The popup lists account login first (code "ENTERPRISE") and IMEI login
        // second (code "USER").
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_show_user, null);
        loginTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loginTypePopup.setFocusable(true);
        loginTypePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        ListView listView = (ListView) view.findViewById(R.id.listView_pop);
        final ServiceAdapter adapter = new ServiceAdapter(this, R.layout.item_select_service);

        ServiceItem imeiLoginItem = new ServiceItem(getString(R.string.str_imei_login), "USER");
        ServiceItem accountLoginItem = new ServiceItem(getString(R.string.str_account_login), "ENTERPRISE");
        adapter.add(accountLoginItem);
        adapter.add(imeiLoginItem);
        // If no login type is shown yet, account login becomes the default, both in AppConfig and
        // on screen.
        if (TextUtils.isEmpty(loginTypeView.getText().toString().trim())) {
            AppConfig.appType = accountLoginItem.loginType;
            updateLoginType(accountLoginItem.loginType);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry stores its code in AppConfig.appType and updates the hint and
                // label through updateLoginType.
                ServiceItem item = adapter.getItem(position);
                loginTypeView.setText(item.displayName);
                AppConfig.appType = item.loginType;
                updateLoginType(item.loginType);
                loginTypePopup.dismiss();
            }
        });
    }

    /**
     * Array adapter for ServiceItem rows. getView inflates layoutId for each row and shows only
     * the item's displayName.
     */
    class ServiceAdapter extends ArrayAdapter<ServiceItem> {

        private int layoutId;

        public ServiceAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceItem serviceItem = getItem(position);
            View view = LoginAct.this.getLayoutInflater().inflate(layoutId, null);
            TextView text = (TextView) view.findViewById(R.id.item_tv_service_name);
            text.setText(serviceItem.displayName);
            return view;
        }
    }

    /**
     * Pairs the text shown in the login-type list with the code written to AppConfig.appType.
     */
    class ServiceItem {
        String displayName;
        String loginType;

        ServiceItem(String name, String code) {
            displayName = name;
            loginType = code;
        }
    }

    /**
     * "USER" selects IMEI login, which shows the IMEI hint and label and hides the register view.
     * Any other code, such as "ENTERPRISE", selects account login and shows that view. value must
     * not be null, since equals is called on it.
     */
    private void updateLoginType(String value) {
        if (value.equals("USER")) {
            userNameEdit.setHint(getString(R.string.str_input_imei));
            loginTypeView.setText(getString(R.string.str_imei_login));
            serviceHintView.setVisibility(View.GONE);
        } else {
            userNameEdit.setHint(getString(R.string.log_user));
            loginTypeView.setText(getString(R.string.str_account_login));
            serviceHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * Routes the given user by login type. "USER" saves the user name through AppUtils and opens
     * CarLocAct with chooseFlag 1, while any other type opens the home screen through AppUtils.
     * Both paths then call openMall and onLoginComplete.
     */
    @Override
    public void showUser(User user) {
        if (user.getLoginType().equals("USER")) {
            AppUtils.saveString(this, user.getUserName());
            Intent intent = new Intent();
            intent.putExtra("chooseFlag", 1);
            launchActivity(this, CarLocAct.class, intent);
        } else {
            AppUtils.getInstance().openHome(this, user);
        }
        AppUtils.getInstance().openMall(getContext(), user);

        onLoginComplete();
    }

    @Override
    public void setServiceName(String serviceName) {
        serviceNameView.setText(serviceName);
    }

    /**
     * Keeps AppConfig.appType and the on-screen label and hint in step; setting only one of them
     * would let the two disagree.
     */
    @Override
    public void setLoginType(String loginType) {
        AppConfig.appType = loginType;
        updateLoginType(loginType);
    }

    @Override
    public void setUserName(String userName) {
        userNameEdit.setText(userName);
    }

    @Override
    public void setPassword(String password) {
        passwordEdit.setText(password);
    }

    @Override
    public String getPassword() {
        // Supplies the trimmed password text; getUserName supplies the trimmed user name.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void initListeners() {
        // Views are bound here, before showLoginTypePopup runs, because that method reads
        // loginTypeView and updateLoginType changes the edit and hint views.
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        passwordEdit = (EditText) findViewById(R.id.et_psw);
        loginButton = (Button) findViewById(R.id.btn_login);
        serviceHintView = (TextView) findViewById(R.id.tv_user_register);
        serviceNameView = (TextView) findViewById(R.id.et_service_lists);
        loginTypeView = (TextView) findViewById(R.id.tv_logintype);
        touristView = (TextView) findViewById(R.id.tv_tourist);
        versionView = (TextView) findViewById(R.id.tv_version);

        versionView.setText("V" + AppHelper.getVersionName(this));
        userListIcon = (ImageView) findViewById(R.id.img_user_list);
        presenter = new ServiceLoginPresenter(this, this);
        showLoginTypePopup(loginTypeView);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard hides it and starts the same login as the login
                // button, passing false; true is passed only from the tourist view.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 先隐藏键盘
                    ((InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                    // 开始登陆
                    presenter.login(false);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDataReady() {
        loginButton.setOnClickListener(this);
        serviceHintView.setOnClickListener(this);
        serviceNameView.setOnClickListener(this);
        userListIcon.setOnClickListener(this);
        loginTypeView.setOnClickListener(this);
        touristView.setOnClickListener(this);
        // A "services" extra in the launching intent is handed to the presenter as the selected
        // service, after the click listeners are in place.
        Services services = (Services) getIntent().getSerializableExtra("services");
        if (services != null) {
            presenter.onServiceSelected(services);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Login and tourist both call presenter.login and differ only in
        // the flag. The service name view opens the presenter's popup, and the list icon and login
        // type view open the two local popups.
        if (v.getId() == R.id.btn_login) {
            presenter.login(false);
        } else if (v.getId() == R.id.tv_user_register) {
            launchActivity(this, RegisterAct.class, null);
        } else if (v.getId() == R.id.et_service_lists) {
            presenter.showPopup(v);
        } else if (v.getId() == R.id.img_user_list) {
            showUserPopup(userListIcon);
        } else if (v.getId() == R.id.tv_logintype) {
            // Relies on loginTypePopup having been built in initListeners; this shows the existing
            // popup rather than making a new one.
            loginTypePopup.showAsDropDown(loginTypeView, 0, 0);
        } else if (v.getId() == R.id.tv_tourist) {
            presenter.login(true);
        }
    }

    @Override
    public String getUserName() {
        return userNameEdit.getText().toString().trim();
    }
}
