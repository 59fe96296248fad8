/*
 * Loads the list of server areas, asking the remote service only for changes since the locally
 * stored version. The request is a plain GET whose raw text is parsed here. A 509 failure means
 * the cached areas are still current, and they are reloaded from the local table. A success
 * replaces both the area table and the server table with the downloaded data and records the new
 * version. Other failures become RETURNFALSE errors. Results reach the caller through
 * DataCallback.onList, and every error goes through the adapter's onError to callback.onError.
 */
package com.calrolix.ffb.desnnetlib.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.dao.AListOfServerResolver;
import com.calrolix.ffb.desnnetlib.dao.ServerResolver;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.entity.AListOfServer;
import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnutilslib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdeno.dao.factory.DaoFactory;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取服务器列表
 */

public class ServerListLoader {

    public static void loadServerList(final Context context, final DataCallback callback) {
        final SharedPreferencesUtils mPref = SharedPreferencesUtils.getInstance(context);
        final AListOfServerResolver aListDao = DaoFactory.getInstance(context).getDao(AListOfServerResolver.class, AListOfServer.class);
        // The cached areas are read here only to decide whether the stored version can be sent.
        List<AListOfServer> servers = aListDao.queryByColumns(new AListOfServer(), null, null, null,
                null, null);

        final ServerResolver serverDao = DaoFactory.getInstance(context).getDao(ServerResolver.class, Server.class);

        String collectVersion = mPref.getString("aListOfServerVersion");
        //本地没有缓存的服务器列表时不带版本号，重新获取全部
        if (TextUtils.isEmpty(collectVersion) || servers == null || servers.size() <= 0) {
            // An empty version makes the request ask for the full list; for example, a stored
            // version with an empty area table still sends an empty version.
            collectVersion = "";
        }

        String url =   String.format("http://apps.server-list.example/GetDateServices.asmx/GetDate?method=AListOfServers&version=%s",collectVersion);
        // isGotoPersistent is false, so a 403 here is not retried through login; it arrives in
        // onSuccess and is handled as an ordinary errorCode.
        new HttpRequester(context).get(url, false, false, false,new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String erroMsg) {
                callback.onError(networkReasonEnums, erroMsg);
            }

            @Override
            public void onSuccess(String result) {


                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (!(jsonObject.getBoolean("success"))) {

                        // A failure body must carry errorCode; otherwise the JSONException is
                        // caught below and reported as DATA_ERROR.
                        String errerCode = jsonObject.getString("errorCode");
                        //版本未变化，使用本地数据
                        if (errerCode.equals("509")) {
                            // The table is queried again rather than reusing the earlier read; if
                            // it is empty, no callback method is called.
                            final List<AListOfServer> servers = aListDao.queryByColumns(new AListOfServer(), null, null, null,
                                    null, null);

                            int count = servers.size();

                            if ((servers != null && count > 0)) {
                                callback.onList(servers);
                            }
                        } else {
                            // A code with no mapped message falls back to the formatted get-failed
                            // and try-again text.
                            String message = ErrorCodeMessages.getErrorMessage(context, errerCode);
                            if (TextUtils.isEmpty(message)) {
                                message = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                            }
                            // Calls this adapter's own onError, which forwards to callback.
                            onError(NetworkReasonEnums.RETURNFALSE, message);
                        }

                    } else {

                        // A success body is expected to hold rows.version and a rows.data array;
                        // the array is turned back into text so Gson can parse it.
                        JSONObject jsonObjectRows = jsonObject.getJSONObject("rows");
                        String version = jsonObjectRows.getString("version");
                        String data = jsonObjectRows.getJSONArray("data").toString();

                        List<AListOfServer> list = parseServerList(data);
                        if (list != null && list.size() > 0) {
                            // Both tables are cleared before inserting, so the stored copy holds
                            // only the newest download, and each server row is stamped with the
                            // name of the area it came from.
                            aListDao.deleteAll();
                            serverDao.deleteAll();
                            for (AListOfServer area : list) {
                                aListDao.insert(area);
                                for (Server server : area.getServers()) {
                                    server.setArea(area.getArea());
                                    serverDao.insert(server);
                                }
                            }
                            // onList receives the freshly parsed list, and onStart is called after
                            // it.
                            callback.onList(list);
                            callback.onStart();
                            // The version is stored last, only after every insert has completed;
                            // an exception earlier leaves the old version in preferences.
                            mPref.putString("aListOfServerVersion", version);
                        } else {
                            // An empty data array counts as a failure and leaves the tables and
                            // the stored version untouched.
                            onError(NetworkReasonEnums.RETURNFALSE, String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again)));
                        }
                    }

                } catch (Exception e) {


                    // Any exception in this block, whether from JSON access, Gson or the DAOs, is
                    // reported as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Gson builds a list for the Collection token, and the assignment to List relies on that;
     * exceptions are rethrown to the caller's catch.
     */
    private static List<AListOfServer> parseServerList(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<AListOfServer>>() {
            }.getType();
            List<AListOfServer> list = gson.fromJson(json, type);
            return list;
        } catch (Exception e) {
            throw e;
        }
    }
}
