/*
 * Builds the HTML popup text for a car marker from a CarInfo and from per-product display settings
 * loaded from the server. loadUserTypeConfigs fills userTypeConfigs asynchronously. Until it does,
 * buildInfoText falls back to a default UserTypeConfig and shows a single time line. The status
 * string is read by character position and the comma-separated state numbers by index. Each line
 * is added only when the matching config flag is 1. Text values taken from CarInfo are
 * HTML-escaped before insertion, and subclasses either return the result or push it to the map
 * page.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.basemapdesn.e.b.MarkerInfoView;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.SpeedFormatter;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.UserTypeConfig;
import com.example.ZhongxingLib.region.RegionLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CarInfoPresenter extends MessagePresenter {

    /**
     * Keyed by product type. It stays empty until a load succeeds, and its size is used below to
     * choose which time lines to show.
     */
    HashMap<String, UserTypeConfig> userTypeConfigs = new HashMap();
    private Context context;

    public CarInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * String.valueOf turns null into the text "null" before it is encoded.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private String formatTime(long time) {
        Date date = new Date(time);
        // A new formatter on each call uses the default locale and time zone. The argument is
        // epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    protected String buildInfoText(CarInfo carInfo) {
        StringBuilder infoText = new StringBuilder();
        // Motion state is compared as text, and "2" adds speed and direction in brackets to the
        // description. The result is stored back on the CarInfo, and the contains("[") check stops
        // the bracket text being appended again on a later rebuild.
        if ((!TextUtils.isEmpty(carInfo.getMotionState() + "")) && ((carInfo.getMotionState() + "").equals("2"))) {
            // getSu must parse as a double, or a NumberFormatException leaves this method.
            String info = carInfo.getMotionDescription() + "[" + SpeedFormatter.getDirectionText(this.context, Double.parseDouble(carInfo.getSu()), carInfo.getHangxiang()) + "]";
            if (!carInfo.getMotionDescription().contains("[")) {
                carInfo.setMotionDescription(info);
            }
        }
        infoText.append(htmlText(carInfo.getUser_name()));
        // My-location markers skip the motion line here and the time lines further down.
        if (!carInfo.isMyLoc()) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_statue_map), new Object[]{htmlText(carInfo.getMotionDescription())}));
        }
        UserTypeConfig config = null;
        // An unknown product type gets a fresh UserTypeConfig with its default flags.
        if (this.userTypeConfigs.get(carInfo.getProduct_type()) == null) {
            config = new UserTypeConfig();
        }else{
            config = this.userTypeConfigs.get(carInfo.getProduct_type());
        }


        // Characters 0 to 4 of the status are ACC, guard, oil/electric, charger and door, where
        // "1" means on or armed. Example: "10011" with motion state "2" gives ACC on, guard
        // disarmed, oil off, charger on and door on.
        String status = carInfo.getStatus();
        if (!TextUtils.isEmpty(carInfo.getDescribe()) && MarkerInfoView.showDescription) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(com.calrolix.ffb.basemapdesn.R.string.str_parameter), new Object[]{htmlText(carInfo.getDescribe())}));
        }
        if (config.acc == 1) {
            infoText.append("<br/>");
            // ACC shows on only if its status character is "1" and the motion state is not "0".
            infoText.append(String.format(this.context.getString(R.string.str_acc), new Object[]{status.substring(0, 1).equals("1") && !(carInfo.getMotionState() + "").equals("0") ? this.context.getString(R.string.str_on) : this.context.getString(R.string.str_off)}));
        }
        if (config.guard == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_guard), new Object[]{status.substring(1, 2).equals("1") ? this.context.getString(R.string.str_fortification) : this.context.getString(R.string.str_disarm)}));
        }
        if (config.oilElec == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_oilElec), new Object[]{status.substring(2, 3).equals("1") ? this.context.getString(R.string.str_on) : this.context.getString(R.string.str_off)}));
        }
        if (config.charger == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_charger), new Object[]{status.substring(3, 4).equals("1") ? this.context.getString(R.string.str_on) : this.context.getString(R.string.str_off)}));
        }
        if (config.door == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_door), new Object[]{status.substring(4, 5).equals("1") ? this.context.getString(R.string.str_on) : this.context.getString(R.string.str_off)}));
        }
        // Defaults to 16 empty strings so that a null state string shows blank values. A non-null
        // string replaces the array with its split parts, each one HTML-escaped.
        String[] statenumber = new String[16];
        Arrays.fill(statenumber, "");
        if (carInfo.getStatenumber() != null) {
            // Index use below: 0 mileage, 1 oil, 2 weight, 3 and 11 to 13 temperatures, 4 battery,
            // 5 power, 6 GPS count, 7 GSM level, 8 rotation, 9 vehicle status, 10 lock count, 14
            // height, 15 signal type.
            statenumber = carInfo.getStatenumber().split(",");
            for (int i = 0; i < statenumber.length; i++) {
                statenumber[i] = TextUtils.htmlEncode(statenumber[i]);
            }
        }
        if (config.milNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_milNumber), new Object[]{statenumber[0]}));
        }
        if (config.oilNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_oilNumber), new Object[]{statenumber[1]}));
        }
        if (config.weightNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_weightNumber), new Object[]{statenumber[2]}));
        }
        if (config.tempcNumber == 1) {
            infoText.append("<br/>");
            // The four temperature readings are joined with commas in the order of indexes 3, 11,
            // 12 and 13.
            infoText.append(String.format(this.context.getString(R.string.str_tempcNumber), new Object[]{statenumber[3] + "," + statenumber[11] + "," + statenumber[12] + "," + statenumber[13]}));
        }

        if (config.betteryVNumber == 1) {
            infoText.append("<br/>");

            String value = statenumber[4];
            String suffix = "%";
            // values above 100 are a voltage offset by 100, otherwise a percentage
            try {
                double batteryValue = Double.parseDouble(value);
                if (batteryValue > 100.0) {
                    // Example: 112.34 becomes "12.3" followed by V, while 87.6 is rounded by the
                    // "#0" pattern to "88" followed by %.
                    value = String.valueOf(new DecimalFormat("#0.0").format(batteryValue - 100.0));
                    suffix = "V";
                } else {
                    value = String.valueOf(new DecimalFormat("#0").format(batteryValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the other lines, the label and value are joined directly here instead of
            // through String.format.
            infoText.append(this.context.getString(R.string.str_betteryVNumber) + value + suffix);
        }
        if (config.powerVNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_powerVNumber), new Object[]{statenumber[5]}));
        }
        if (config.gpscountNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_gpscountNumber), new Object[]{statenumber[6]}));
        }
        if (config.gsmlevelNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_gsmlevelNumber), new Object[]{statenumber[7]}));
        }
        if (config.Clockwise == 1) {
            infoText.append("<br/>");
            // Only "1" shows forward. Any other value shows reverse.
            infoText.append(String.format(this.context.getString(R.string.str_clockwise), new Object[]{statenumber[8].equals("1") ? this.context.getString(R.string.com_forward) : this.context.getString(R.string.com_reverse)}));
        }
        if (config.vehicle == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_vehicle_status), new Object[]{statenumber[9]}));
        }
        if (config.lockcnt == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_lockcnt), new Object[]{statenumber[10]}));
        }
        if (config.heightNumber == 1) {
            infoText.append("<br/>");
            infoText.append(String.format(this.context.getString(R.string.str_heightNumber), new Object[]{statenumber[14]}));
        }
        if (config.SignalType == 1) {
            infoText.append("<br/>");
            // Only "0" shows GPS. Any other value shows LBS.
            infoText.append(String.format(this.context.getString(R.string.str_signalType), new Object[]{statenumber[15].equals("0") ? "GPS" : "LBS"}));
        }
        if (!carInfo.isMyLoc()) {
            // A non-empty config map means the configs have loaded, so both the heartbeat and
            // location times are shown. Otherwise only the heartbeat time is shown, under a
            // different label.
            if (this.userTypeConfigs.size() != 0) {

                infoText.append("<br/>");
                infoText.append(String.format(this.context.getString(R.string.str_map_signal_time), formatTime(carInfo.getHeart_time())));

                infoText.append("<br/>");

                infoText.append(String.format(this.context.getString(R.string.str_loc_map), new Object[]{formatTime(carInfo.getSys_time())}));
            } else {
                infoText.append("<br/>");
                infoText.append(String.format(this.context.getString(R.string.str_map_time), new Object[]{formatTime(carInfo.getHeart_time())}));
            }
        }

        // Adds three links that call window.android.HtmlcallJava2 with the escaped SIM id and an
        // action code: 1 for track, 2 for playback and 3 for setting.
        if (carInfo.isMore()) {
            infoText.append("<br/>");
            infoText.append("<div style=\" position:relative; margin:0px;padding:0px; white-space:nowrap;\" >");
            infoText.append(
                    "<a style=\"color:#1c9ce4;padding-right:10px; font-weight:bold; font-size:16px; float:left; margin:0px;padding:5px;\" onclick=\"window.android.HtmlcallJava2('" + htmlText(carInfo.getSim_id()) + "',1)\" >" + this.context.getString(R.string.str_track) + "</a>");

            infoText.append(
                    "<a style=\"color:#1c9ce4;padding-right:10px; font-weight:bold; font-size:16px;float:left; margin:0px;padding:5px;\"  onclick=\"window.android.HtmlcallJava2('" + htmlText(carInfo.getSim_id()) + "',2)\" >" + this.context.getString(R.string.str_playback) + "</a>");
            infoText.append("<a style=\"color:#1c9ce4;padding-right:10px; font-weight:bold; font-size:16px; float:left; margin:0px;padding:5px;\" onclick=\"window.android.HtmlcallJava2('" + htmlText(carInfo.getSim_id()) + "',3)\" >" + this.context.getString(R.string.str_setting) + "</a>");
            infoText.append("</div>");
        }
        infoText.append("</div>");
        return infoText.toString();
    }

    public void loadUserTypeConfigs() {
        RegionLoader.loadUserTypeConfigs(this.context, new RegionLoader.RegionCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String errorMessage) {
                ToastUtils.show(context,errorMessage);
            }

            @Override
            public void onSuccess(List<?> entityList) {
                // The first list element is cast to the config map and merged into the existing
                // map, so entries from earlier loads are kept. On failure the map is left
                // unchanged and a toast shows the error.
                userTypeConfigs.putAll((Map<String,UserTypeConfig>)entityList.get(0));
            }
        });
    }
}
