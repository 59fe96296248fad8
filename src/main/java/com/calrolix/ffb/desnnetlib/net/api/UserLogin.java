/*
 * Logs in again with the last stored credentials and persists the refreshed user. login builds the
 * login URL from the stored User, the device language and the raw time zone offset, and sends it
 * as a plain GET. On success it writes the returned id, mds and grade into the shared currentUser,
 * saves the login state, and reports the user through callback.onList. It then runs SaveUserTask
 * on a background pool to update the user table and the push ID. Failures reach callback.onError
 * as PWDERR, RETURNFALSE or DATA_ERROR. currentUser is static and shared with SaveUserTask, so a
 * second login replaces the user that a pending save will write.
 */
package com.calrolix.ffb.desnnetlib.net.api;

import android.content.Context;
import android.os.AsyncTask;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.dao.UserResolver;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.DXSocketLib.Push;
import com.example.DXSocketLib.ServiceHelper;
import com.galdeno.dao.api.Dao;
import com.galdeno.dao.factory.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 自动登陆
 */

public class UserLogin {

    /**
     * Set at the start of each login and read later by SaveUserTask.
     */
    static User currentUser;

    private static Dao<User> userDao;

    /**
     * Running SaveUserTask through executeOnExecutor on this cached pool lets saves run in
     * parallel instead of on AsyncTask's default serial executor.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void login(final Context context, final DataCallback callback) {

        currentUser = LoginUtils.getLastLogin(context);

        // With no stored login, nothing is sent and callback receives no call.
        if (currentUser == null) {
            return;
        }

        // The push ID is "V4.", then the server prefix, then ".", then the URL-encoded user name.
        String pushId = "V4."+currentUser.getServerPrefix()+"."+currentUser.urlEncode(currentUser.getUserName());
        // The name, password and push ID parts are URL-encoded through the User, while the service
        // URL in loginUrl is appended as is; ISMD5=0 is sent with the password.
        String URL = currentUser.getServiceUrl()+"GetDateServices.asmx/loginSystem?LoginName="+currentUser.urlEncode(currentUser.getUserName())+
                "&LoginPassword="+currentUser.urlEncode(currentUser.getPsw())+
                "&LoginType="+currentUser.getLoginType()+
                "&language="+getLanguageCode(context)+
                "&ISMD5=0"+
                "&timeZone="+currentTimeZone()+
                "&apply=APP"+
                "&loginUrl="+currentUser.getServiceUrl()+
                "&PushID="+pushId;
        // isGotoPersistent is false, so a 403 here is not retried, and a login failure cannot
        // start another login.
        new HttpRequester(context).get(URL, false, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String result) {
                List loggedIn = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if (!(json.getBoolean("success"))) {

                        // A password error is recognised when the localized error text appears
                        // anywhere in the raw body, and this is checked before errorCode is read.
                        if (result.contains(context.getString(R.string.userName_psw_erro))) {

                            onError(NetworkReasonEnums.PWDERR, context.getString(R.string.userName_psw_erro));
                        } else {
                            String errerCode = json.getString("errorCode");
                            String message = ErrorCodeMessages.getErrorMessage(context, errerCode);
                            // Calls this adapter's onError, which forwards to callback with
                            // whatever ErrorCodeMessages returns for the code.
                            onError(NetworkReasonEnums.RETURNFALSE, message);
                        }
                    } else {

                        // All three fields must be present; a missing one throws and is reported
                        // as DATA_ERROR before currentUser is changed.
                        String mds = json.getString("mds");
                        String id = json.getString("id");
                        String grade=json.getString("grade");

                        currentUser.setUserId(id);
                        currentUser.setMds(mds);
                        currentUser.setGrade(grade);

                        List list = new ArrayList<>();
                        // The login data and the cleared logout flag are saved before the caller
                        // hears of success.
                        LoginUtils.saveLogin(context, currentUser);
                        LoginUtils.saveLogoutState(context,false);

                        list.add(currentUser);
                        // loggedIn is set only when every step above has succeeded, so the block
                        // below runs only for a complete login.
                        loggedIn = list;
                    }

                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR,context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
                if (loggedIn != null) {
                    // The task gets the application context, so it does not keep the caller's
                    // Context, such as an Activity, while it runs.
                    final Context c = context.getApplicationContext();
                    // onList is called outside the try, so an exception thrown by the caller's
                    // handler is not turned into DATA_ERROR.
                    callback.onList(loggedIn);
                    new SaveUserTask(c).executeOnExecutor(executor, new Void[0]);
                }
            }

            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String erroMsg) {
                callback.onError(networkReasonEnums, erroMsg);
            }

        });
    }

    /**
     * Persists currentUser in the background; its result string is passed to an empty onResult.
     */
    private static class SaveUserTask extends AsyncTask {
        private Context context = null;

        public SaveUserTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String saveUser(Void... params) {
            try {

                // userDao is static and is fetched again on each run.
                userDao = DaoFactory.getInstance(context).getDao(UserResolver.class, User.class);
                String[] select = new String[]{
                        "userName",
                        "serviceUrl"
                };
                String[] selectArgs = new String[]{
                        currentUser.getUserName(),
                        currentUser.getServiceUrl()
                };
                String[] orderBy = new String[]{
                        "*"
                };
                // Existing rows are matched by user name and service URL, and only the first match
                // is used.
                List<User> users = userDao.queryByColumns(currentUser, select, selectArgs,
                        orderBy, null, null);

                if (users != null && users.isEmpty() == false) {
                    User old = users.get(0);
                    // A user marked as saved or auto-login updates the stored row; otherwise the
                    // old row is deleted so the credentials are not kept.
                    if (currentUser.isSaved() || currentUser.isAuto()) {
                        userDao.update(currentUser, old);
                    } else {
                        userDao.delete(old);
                    }
                } else {
                    // A new user is inserted only when saved or auto-login is set.
                    if (currentUser.isSaved() || currentUser.isAuto()) {
                        userDao.insert(currentUser);
                    }
                }

                //保存推送ID
                Push push = new Push(currentUser.getServerPrefix(), currentUser.getUserName(), currentUser.getPsw());
                // The push ID is saved whether or not the user row was written; any exception in
                // this method is printed and dropped.
                ServiceHelper.getInstance().savePushId(context, push);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onResult(String value) {

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because login passes a Void[0] array.
            return saveUser((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onResult((String) o);
        }


    }

    /**
     * Uses the raw offset, so daylight saving is not included; for example, UTC+8 gives "+08".
     */
    public static String currentTimeZone() {
        //获取时区信息
        final int offset = TimeZone.getDefault().getRawOffset();
        return formatTimeZone(false, false, offset);
    }

    public static String formatTimeZone(final boolean gmt, final boolean colon, final int offset) {
        // Integer division drops the seconds. For example, -12600000 ms is -210 minutes, which
        // gives the sign '-', 210 minutes and 3 hours, so the result is "-03"; the 30 leftover
        // minutes are not written.
        int minutes = offset / (60 * 1000);
        char sign = '+';
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        }
        final int hours = minutes / 60;
        final StringBuilder buf = new StringBuilder(9);
        // gmt adds a "GMT" prefix, for example "GMT+08".
        if (gmt) {
            buf.append("GMT");
        }
        buf.append(sign);
        appendPadded(buf, 2, hours);
        if (colon) {
            buf.append(':');
        }
        return buf.toString();
    }

    /**
     * Pads with leading zeros up to n digits and never truncates; with n of 2, 8 gives "08" and 12
     * gives "12".
     */
    private static void appendPadded(final StringBuilder buf, final int n, final int value) {
        final String str = Integer.toString(value);
        for (int i = 0; i < n - str.length(); i++) {
            buf.append('0');
        }
        buf.append(str);
    }

    public static String getLanguageCode(Context context){

        // This default is kept if the Locale lookup throws before any branch runs.
        String languageCode = "cn";

        try {

            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();

            // The country decides first: CN gives cn, TW gives cn_hant, and any other or empty
            // country gives en.
            if (country.equals("CN")) {
                languageCode = "cn";
            } else if (country.equals("TW")) {
                languageCode = "cn_hant";
            } else {
                languageCode = "en";
            }

            // The language then overrides the country when it is es, vi, th or pl; for example,
            // es_MX gives es, while zh_HK gives en.
            if (language.toLowerCase().equals("es")) {
                languageCode = "es";
            }

            if (language.toLowerCase().equals("vi")) {
                languageCode = "vi";
            }

            if (language.toLowerCase().equals("th")) {
                languageCode = "th";
            }

            if (language.toLowerCase().equals("pl")) {
                languageCode = "pl";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return languageCode;
    }

}
