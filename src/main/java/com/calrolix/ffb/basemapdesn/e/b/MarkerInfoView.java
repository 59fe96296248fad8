/*
 * Builds the contents of a map info popup inside one LinearLayout. createContainer or getContainer
 * must run first, since resetContainer, addShopPopup and populate all work on the container field
 * and replace its children. addShopPopup fills it with a shop card, while populate adds one text
 * row per enabled field of a marker, choosing fields from the per-product-type settings in
 * userTypeConfigs and decoding the marker's status string by character position and its state
 * numbers by comma index. Buttons and the address row report clicks through the ActionListener
 * with an integer key and the shown object.
 */
package com.calrolix.ffb.basemapdesn.e.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.R;
import com.calrolix.ffb.basemapdesn.e.ActionListener;
import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.basemapdesn.entity.ServiceProvider;
import com.calrolix.ffb.basemapdesn.utils.AddressLoader;
import com.calrolix.ffb.basemapdesn.utils.DirectionHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MarkerInfoView {
    /**
     * Static, so these switches apply to every instance; they hide the motion-state row and the
     * description row in populate.
     */
    public static boolean showMotionState = true;
    public static boolean showDescription = true;
    /**
     * Only index 3 is read in this class, as the background of each button in the button row.
     */
    private static final int[] ARROW_ICONS = {R.drawable.arrow_drive, R.drawable.arrow_offline, R.drawable.arrow_online,
            R.drawable.boder};
    private ActionListener listener;
    /**
     * Replaced by every createContainer call, so popups built afterwards go into the newest
     * container only.
     */
    private LinearLayout container = null;
    private DisplayImageOptions imageOptions = null;
    private ImageLoader imageLoader = null;
    private int textColor = Color.WHITE;
    /**
     * Keyed by product type; populate falls back to a fresh BMUserTypeConfig when a marker's type
     * has no entry here.
     */
    HashMap<String, BMUserTypeConfig> userTypeConfigs = new HashMap<String, BMUserTypeConfig>();

    /**
     * Clears the previous popup and returns the params shared by every row: 5 px side margins, no
     * vertical margin, centred horizontally.
     */
    private LinearLayout.LayoutParams resetContainer() {
        container.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    private String formatTime(long time) {
        Date date = new Date(time);
        // The pattern gives a zero-padded 24-hour clock in the device's default time zone; time is
        // milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);
        return s;
    }

    public LinearLayout getContainer(Context c) {
        // -1 selects the default popup background in createContainer.
        createContainer(c, -1);
        return container;
    }

    public LinearLayout createContainer(Context c, int resId) {
        // The container is built on the application context, so it keeps no reference to a
        // caller's activity.
        Context context = c.getApplicationContext();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.gravity = Gravity.CENTER;


        container = new LinearLayout(context);
        // Children may draw outside the container's bounds and padding.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        // -1 is the sentinel for the default tips background; any other value is used as a
        // drawable resource id.
        if (resId == -1) {
            container.setBackgroundResource(R.drawable.location_tips);
        } else {
            container.setBackgroundResource(resId);
        }
        return container;
    }

    public void addShopPopup(final Context context, final ServiceProvider provider) {
        LinearLayout.LayoutParams lp = resetContainer();
        // The tag records which provider the popup currently shows.
        container.setTag(provider);


        View popView = LayoutInflater.from(context).inflate(R.layout.pop_franchisee, null);
        ImageView imShop = (ImageView) popView.findViewById(R.id.im_shop_picture);//商家图片
        TextView tvShopName = (TextView) popView.findViewById(R.id.tv_shop_name);//商家名称
        TextView tvShopTel = (TextView) popView.findViewById(R.id.tv_shop_tel);//商家电话
        TextView tvShopAddr = (TextView) popView.findViewById(R.id.tv_shop_addr);//商家地址
        Button btnCallPhone = (Button) popView.findViewById(R.id.btn_call_phone);//打电话
        Button btnOneKeyToFind = (Button) popView.findViewById(R.id.btn_onekey_tofind);//一键导航


        imageLoader = ImageLoader.getInstance();
        // The image loader is initialised and its options rebuilt on every call; the same
        // placeholder shows while loading, for an empty URI and on failure.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.im_picture_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.im_picture_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.im_picture_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // The shop picture loads asynchronously from getFacadePic() into the image view.
        imageLoader.displayImage(provider.getFacadePic(), imShop, imageOptions);

        tvShopName.setText(provider.getFranchiseeName());
        tvShopTel.setText(String.format(context.getString(R.string.str_shop_tel), provider.getLinkNumber()));
        tvShopAddr.setText(String.format(context.getString(R.string.str_shop_addr), provider.getAddress()));
        btnCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + provider.getLinkNumber());
                intent.setData(data);
                context.startActivity(intent);
            }
        });
        btnOneKeyToFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Key 1 is also sent by the first default button in populate; a listener tells
                    // them apart by whether the data is a ServiceProvider or a MarkerDataEntity.
                    listener.onAction(1, provider);
                }
            }
        });
        container.addView(popView, lp);
    }

    public void populate(Context con, boolean check, MarkerDataEntity markerData, TextViewCallback textViewCallback) {
        Context context = con.getApplicationContext();
        // Every call starts from an empty container, so repeated calls rebuild all rows for the
        // given marker.
        LinearLayout.LayoutParams lp = resetContainer();
        container.setTag(markerData);

        // For motion state "2" the direction text, derived from getSu() parsed as a double and
        // getHangxiang(), is appended in brackets. Since markerData itself is changed, the "["
        // check stops a second append when the same marker is populated again.
        if (!TextUtils.isEmpty(markerData.getMotionState()) && markerData.getMotionState().equals("2")) {
            String df_sihnage = "[" + DirectionHelper.getDirectionText(context, Double.parseDouble(markerData.getSu()), markerData.getHangxiang()) + "]";
            if( !(markerData.getMotionDescription().contains("["))) {
                markerData.setMotionDescription(markerData.getMotionDescription() + df_sihnage);
            }
        }
        // 名称
        TextView tvName = new TextView(context);
        tvName.setText(markerData.getUser_name());
        tvName.setTextColor(this.textColor);
        container.addView(tvName, lp);

        //状态
        if (!markerData.isMyLoc() && showMotionState) {
            TextView tvStatus = new TextView(context);
            // The description shown here already carries any bracketed direction added above.
            tvStatus.setText(String.format(context.getString(R.string.str_statue_map), markerData.getMotionDescription()));
            tvStatus.setTextColor(this.textColor);
            container.addView(tvStatus, lp);
        }
        //参数信息
        if (!TextUtils.isEmpty(markerData.getDescribe()) && showDescription) {
            TextView tvParams = new TextView(context);
            tvParams.setText(String.format(context.getString(R.string.str_parameter), markerData.getDescribe()));
            tvParams.setTextColor(this.textColor);
            container.addView(tvParams, lp);
        }
        BMUserTypeConfig config = null;
        // Product types with no configured entry get a default BMUserTypeConfig, whose field
        // values decide which rows appear.
        if (userTypeConfigs.get(markerData.getProduct_type()) == null) {
            config = new BMUserTypeConfig();
        } else {
            config = userTypeConfigs.get(markerData.getProduct_type());
        }

        // Status flags are read by character: 0 ACC, 1 guard, 2 oil way, 3 charger, 4 door, 6 main
        // power, with "1" meaning on, armed or connected. An enabled row needs the string long
        // enough for its index, e.g. seven characters for the oil and power row.
        String mString = markerData.getStatus();
        //ACC
        if (config.acc == 1) {
            TextView acc = new TextView(context);
            // ACC shows on only when its flag is "1" and the motion state is not "0"; a status
            // starting with "1" and motion state "0" still shows off.
            acc.setText(String.format(context.getString(R.string.str_acc), context.getString((mString.substring(0, 1).equals("1") && !markerData.getMotionState().equals("0")) ? R.string.str_on : R.string.str_off)));
            acc.setTextColor(this.textColor);
            container.addView(acc, lp);
        }
        //defence
        if (config.guard == 1) {
            TextView guard = new TextView(context);
            guard.setText(String.format(context.getString(R.string.str_guard), context.getString(mString.substring(1, 2).equals("1") ? R.string.str_fortification : R.string.str_disarm)));
            guard.setTextColor(this.textColor);
            container.addView(guard, lp);
        }
        //经纬度
        if (config.latlngNumber == 1) {
            TextView latlngNumber = new TextView(context);
            // The format receives longitude first, then latitude.
            latlngNumber.setText(String.format(context.getString(R.string.basemapdesn_lat_lon), markerData.getLng() + "", markerData.getLat() + ""));
            latlngNumber.setTextColor(this.textColor);
            container.addView(latlngNumber, lp);
        }
        //断油断点
        if (config.oilElec == 1) {
            TextView oilElec = new TextView(context);
            String oilWayText = String.format(context.getString(R.string.str_oil_way), String.format(context.getString((mString.substring(2, 3).equals("1") ? R.string.str_connect : R.string.str_to_break_off)) + ""));
            String mainPowerText = String.format(context.getString(R.string.str_the_main_power), String.format(context.getString((mString.substring(6, 7).equals("1") ? R.string.str_connect : R.string.str_to_break_off)) + ""));
            // Both halves share one row, split by a comma; e.g. status "0010001" has "1" at
            // indices 2 and 6, so oil way and main power both show connected.
            oilElec.setText(String.format(context.getString(R.string.str_oilElec), oilWayText + "," + mainPowerText));
            oilElec.setTextColor(this.textColor);
            container.addView(oilElec, lp);
        }
        //充电
        if (config.charger == 1) {
            TextView charge = new TextView(context);
            charge.setText(String.format(context.getString(R.string.str_charger), context.getString(mString.substring(3, 4).equals("1") ? R.string.str_on : R.string.str_off)));
            charge.setTextColor(this.textColor);
            container.addView(charge, lp);
        }
        //门
        if (config.door == 1) {
            TextView door = new TextView(context);
            door.setText(String.format(context.getString(R.string.str_door), context.getString(mString.substring(4, 5).equals("1") ? R.string.str_on : R.string.str_off)));
            door.setTextColor(this.textColor);
            container.addView(door, lp);
        }
        // Comma-separated fields by index: 0 mileage, 1 oil, 2 weight, 3 and 11 to 13
        // temperatures, 4 battery, 5 power, 6 satellites, 7 GSM, 8 rotation, 9 vehicle, 10 lock
        // count, 14 height, 15 signal type. split drops trailing empty fields, so an enabled row
        // needs its index present; a null value leaves all sixteen fields empty.
        String str = markerData.getStatenumber();
        // The sixteen empty strings are used only when the state numbers are null; a non-null
        // value replaces the array with whatever split returns.
        String[] strs = new String[16];
        Arrays.fill(strs, "");
        if (str != null) {
            strs = markerData.getStatenumber().split(",");
        }

        //里程
        if (config.milNumber == 1) {
            TextView milNum = new TextView(context);
            milNum.setText(String.format(context.getString(R.string.str_milNumber), strs[0]));
            milNum.setTextColor(this.textColor);
            container.addView(milNum, lp);
        }
        //油量
        if (config.oilNumber == 1) {
            TextView oilNum = new TextView(context);
            oilNum.setText(String.format(context.getString(R.string.str_oilNumber), strs[1]));
            oilNum.setTextColor(this.textColor);
            container.addView(oilNum, lp);
        }
        //重量
        if (config.weightNumber == 1) {
            TextView weightNum = new TextView(context);
            weightNum.setText(String.format(context.getString(R.string.str_weightNumber), strs[2]));
            weightNum.setTextColor(this.textColor);
            container.addView(weightNum, lp);
        }
        //温度
        if (config.tempcNumber == 1) {
            TextView tempcNum = new TextView(context);
            // The four temperature values are joined in index order with commas, e.g. "25,26,,27"
            // when index 12 is empty.
            tempcNum.setText(String.format(context.getString(R.string.str_tempcNumber), strs[3] + "," + strs[11] + "," + strs[12] + "," + strs[13]));
            tempcNum.setTextColor(this.textColor);
            container.addView(tempcNum, lp);
        }
        //电池电压
        if (config.betteryVNumber == 1) {
            TextView betteryNum = new TextView(context);
            String batteryText = strs[4];
            String unit = null;
            try {
                // Values above 100 are read as a voltage offset by 100 and shown with one decimal,
                // e.g. "112.34" becomes "12.3V"; other values are a percentage rounded to a whole
                // number, e.g. "85.6" becomes "86%". An empty field fails to parse and lands in
                // the catch.
                if (Double.parseDouble(batteryText) > 100) {
                    unit = "V";
                    double dou = Double.parseDouble(batteryText) - 100;

                    DecimalFormat dj = new DecimalFormat("#0.0");
                    batteryText = dj.format(dou);
                } else {
                    unit = "%";
                    DecimalFormat dj = new DecimalFormat("#0");
                    batteryText = dj.format(Double.parseDouble(batteryText));
                }
            } catch (Exception e) {
                unit = "%"; // 无法解析时按百分比显示原值
                e.printStackTrace();
            }
            // The label is concatenated with value and unit rather than used as a format pattern.
            betteryNum.setText(context.getString(R.string.str_betteryVNumber) + batteryText + unit);
            betteryNum.setTextColor(this.textColor);
            container.addView(betteryNum, lp);
        }
        //电源电压
        if (config.powerVNumber == 1) {
            TextView powerVNum = new TextView(context);
            powerVNum.setText(String.format(context.getString(R.string.str_powerVNumber), strs[5]));
            powerVNum.setTextColor(this.textColor);
            container.addView(powerVNum, lp);
        }
        //GPS卫星数量
        if (config.gpscountNumber == 1) {
            TextView gpscountNum = new TextView(context);
            gpscountNum.setText(String.format(context.getString(R.string.str_gpscountNumber), strs[6]));
            gpscountNum.setTextColor(this.textColor);
            container.addView(gpscountNum, lp);
        }
        //GSM 信号等级
        if (config.gsmlevelNumber == 1) {
            TextView gsmlevelNum = new TextView(context);
            gsmlevelNum.setText(String.format(context.getString(R.string.str_gsmlevelNumber), strs[7]));
            gsmlevelNum.setTextColor(this.textColor);
            container.addView(gsmlevelNum, lp);
        }
        //正反转
        if (config.Clockwise == 1) {
            TextView clockwise = new TextView(context);
            // Only "1" shows forward; anything else, including an empty field, shows reverse.
            clockwise.setText(String.format(context.getString(R.string.str_clockwise), context.getString(strs[8].equals("1") ? R.string.com_forward : R.string.com_reverse)));
            clockwise.setTextColor(this.textColor);
            container.addView(clockwise, lp);
        }
        //车辆状态
        if (config.vehicle == 1) {
            TextView vehicle = new TextView(context);
            vehicle.setText(String.format(context.getString(R.string.str_vehicle_status), strs[9]));
            vehicle.setTextColor(this.textColor);
            container.addView(vehicle, lp);
        }
        //锁次数
        if (config.lockcnt == 1) {
            TextView lockcnt = new TextView(context);
            lockcnt.setText(String.format(context.getString(R.string.str_lockcnt), strs[10]));
            lockcnt.setTextColor(this.textColor);
            container.addView(lockcnt, lp);
        }
        //高度
        if (config.heightNumber == 1) {
            TextView heightNum = new TextView(context);
            heightNum.setText(String.format(context.getString(R.string.str_heightNumber), strs[14]));
            heightNum.setTextColor(this.textColor);
            container.addView(heightNum, lp);
        }
        //信号类型
        if (config.SignalType == 1) {
            TextView signalType = new TextView(context);
            String signal_text = "Unknown";
            String content = strs[15];
            // Codes "0", "1" and "16" map to BeiDou, WIFI and LBS; any other value, including an
            // empty field, keeps "Unknown".
            if (content.equals("0")) {
                signal_text = context.getString(R.string.com_loc_type_beidou); //BDS
            } else if (content.equals("1")) {
                signal_text = "WIFI";
            } else if (content.equals("16")) {
                signal_text = "LBS";
            }
            signalType.setText(String.format(context.getString(R.string.str_signalType), signal_text));
            signalType.setTextColor(this.textColor);
            container.addView(signalType, lp);
        }

        // Markers where isMyLoc is true get no time rows.
        if (!markerData.isMyLoc()) {
            TextView tvTime = new TextView(context);
            tvTime.setTextColor(Color.WHITE);
            container.addView(tvTime, lp);

            // With no product settings loaded and heart time not flagged, one row shows the heart
            // time; otherwise it is labelled as signal time and a second row shows the system
            // time. Because setUserTypeConfigs only adds entries, once any config is set the
            // two-row form is used for every marker.
            if (userTypeConfigs.size() == 0 && !markerData.isShowHeartTime()) {
                tvTime.setText(String.format(context.getString(R.string.str_map_time), formatTime(markerData.getHeart_time())));
            } else {
                tvTime.setText(String.format(context.getString(R.string.str_map_signal_time), formatTime(markerData.getHeart_time())));
                //绘制系统时间
                TextView systime = new TextView(context);
                systime.setText(String.format(context.getString(R.string.str_loc_map), formatTime(markerData.getSys_time())));
                systime.setTextColor(Color.WHITE);
                container.addView(systime, lp);
            }
        }

        // addressView survives across populate calls, so an address that arrives later still
        // targets the displayed view. It is detached from any earlier parent before it is added
        // again.
        if (addressView == null) {
            addressView = new TextView(context);
            addressView.setTextColor(this.textColor);
            addressView.setTag(0);//默认显示 地址
        }
        // 绘制ADDR
        if (markerData.isShowAddr()) {
            if (check) {
                // The address is fetched only when check is true; otherwise the shared view keeps
                // whatever text it last showed.
                AddressLoader.showAddressWithCallback(context, markerData.getLat(), markerData.getLng(), addressView, textViewCallback);
            }
            // addView throws IllegalStateException for a view that still has a parent, so the
            // previous container must give it up first.
            if (addressView.getParent() != null) {
                ((ViewGroup) addressView.getParent()).removeView(addressView);
            }
            container.addView(addressView, lp);
        }

        // 绘制MORE按钮
        if (markerData.isMore()) {
            // 绘制一个水平容器
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonParams.topMargin = 0;
            buttonParams.bottomMargin = 0;
            buttonParams.leftMargin = 0;
            buttonParams.rightMargin = 0;
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Weight 1 on every button splits the row's width equally, e.g. three buttons take a
            // third each.
            buttonParams.weight = 1;

            // 按钮文字,默认为轨迹/回放/设置
            TreeMap<Integer, String> map = new TreeMap<Integer, String>();
            // Custom labels from the expansion data replace the defaults completely; keys 1, 2 and
            // 3 apply only when it is null or empty.
            if (markerData.getExpansionMarkerData() != null && markerData.getExpansionMarkerData().treeMap.size() > 0) {
                map.putAll(markerData.getExpansionMarkerData().treeMap);
            } else {
                map.put(1, String.format("%s", context.getString(R.string.str_track)));
                map.put(2, String.format("%s", context.getString(R.string.str_playback)));
                map.put(3, String.format("%s", context.getString(R.string.str_setting)));
            }
            // The TreeMap yields entries by ascending key, so buttons are laid out left to right
            // in key order, and each key is what its button sends to the listener.
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                // Copied into a final local so each click handler sends its own key.
                final int key = entry.getKey();
                String value = entry.getValue();
                Button btn = new Button(context);
                btn.setText(value);
                btn.setTextColor(this.textColor);
                btn.setBackgroundResource(ARROW_ICONS[3]);
                btn.setTextSize(20);
                btn.setTag(1);
                layout.addView(btn, buttonParams);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The handler sends the marker this popup was built from.
                            listener.onAction(key, markerData);
                        }
                    }
                });
            }
            container.addView(layout, lp);
            // 地址区域的点击事件
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Clicking the address reports key 0; this listener is attached only when
                        // the button row is shown.
                        listener.onAction(0, markerData);
                    }
                }
            };
            addressView.setOnClickListener(l);
        }

    }

    /**
     * Null until the first populate call creates it.
     */
    TextView addressView;

    public void setListener(ActionListener listener) {
        // The listener is read at click time, so setting it after a popup is built still takes
        // effect.
        this.listener = listener;
    }

    public void setUserTypeConfigs(HashMap<String, BMUserTypeConfig> userTypeConfigs) {
        // Entries are merged into the existing map, so repeated calls add or overwrite product
        // types but never remove one.
        this.userTypeConfigs.putAll(userTypeConfigs);
    }
}
