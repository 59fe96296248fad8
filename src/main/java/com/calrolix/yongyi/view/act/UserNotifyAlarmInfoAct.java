/*
 * Edits the phone-call or SMS alarm notification settings, choosing the mode from the "type"
 * intent extra ("telephone" or "message"). UserNotifyPresenter loads the current settings and
 * calls back onAlarmLoaded. That callback sets both switches and the phone number, and turns the
 * accepted alarm types into labeled tags by matching them against entries in the PushTip.xml
 * asset. Deleting a tag drops its type from selectedPushTypes, marks it "1" in pushTypeStates and
 * saves the remaining types through the presenter as a comma list. Switch taps store "true" or
 * "false" in fields the presenter reads back through getAllAlarmState and getLowerAlarmState. The
 * two clickable rows open phone verification or alarm selection, and only an OK result from the
 * alarm selection reloads the data.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.PushTipSettings;
import com.calrolix.yongyi.parser.PushTipSettingsParser;
import com.calrolix.yongyi.presenter.UserNotifyPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.StreamBuffer;
import com.calrolix.yongyi.view.NotifyAlarmEditor;
import com.calrolix.yongyi.view.view.Flowlayout;
import com.calrolix.yongyi.view.view.TagItem;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class UserNotifyAlarmInfoAct extends BaseAct implements View.OnClickListener, NotifyAlarmEditor {

    /**
     * Read from the "type" extra in initListeners; it picks the screen texts and is passed to
     * every presenter call.
     */
    private String notifyType = "";
    private UserNotifyPresenter presenter;
    Flowlayout tagLayout;
    private ToggleButton allAlarmSwitch;
    private ToggleButton lowerAlarmSwitch;
    private TextView alarmPhoneText;
    private TextView phoneNumTitle;
    private RelativeLayout phoneNumLayout;
    private RelativeLayout chooseAlarmLayout;
    private RelativeLayout smsSubNotifyLayout;
    private TextView phoneNumText;
    private TextView chargeNotifyTipText;

    /**
     * Holds "true" or "false" once a switch is tapped and stays empty before that. The presenter
     * reads these two fields back through getAllAlarmState() and getLowerAlarmState().
     */
    private String allAlarmState = "";
    private String lowerAlarmState = "";
    /**
     * Maps each push type code to "0" while the server lists it as accepted and to "1" after the
     * user deletes its tag; ChooseAlarmAct receives it under the key "hashMap".
     */
    private HashMap<String, String> pushTypeStates = new HashMap<>();

    private ListView pushTipList;

    /**
     * Filled by addTag and searched by name in indexOfTag.
     */
    private ArrayList<TagItem> tagItems = new ArrayList<>();

    /**
     * A TreeSet keeps the codes unique and sorted, so the comma list sent to setAlarm has no
     * duplicates and a fixed order.
     */
    private TreeSet<String> selectedPushTypes = new TreeSet<>();

    /**
     * Labels in the same order as the tag views, so index i names child i of tagLayout.
     */
    ArrayList<String> tagNames = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Rebuilds every tag view; labels are read from the tagNames field while the argument only
     * sets how many views are built, and every call passes that same field.
     */
    private void refreshTags(ArrayList<String> tagNames) {

        tagLayout.removeAllViewsInLayout();
        // The listeners below capture these arrays to find their own tag's index and to reset the
        // other tags.
        final TextView[] texts = new TextView[tagNames.size()];
        final TextView[] deleteIcons = new TextView[tagNames.size()];
        for (int i = 0; i < tagNames.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.text_view, tagLayout, false);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            final TextView deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
            textView.setText(this.tagNames.get(i));
            texts[i] = textView;
            deleteIcons[i] = deleteIcon;
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // j is the tapped tag's index, which matches both its child index in tagLayout
                    // and its entry in tagNames because views were added in list order.
                    for (int j = 0; j < deleteIcons.length; j++) {
                        if (deleteIcon.equals(deleteIcons[j])) {
                            tagLayout.removeViewAt(j);

                            String deviceType = AppUtils.isObdDevice(UserNotifyAlarmInfoAct.this);
                            PushTipSettingsParser parser = new PushTipSettingsParser(deviceType);
                            try {
                                // PushTip.xml is parsed again to map the label back to its code: a
                                // selected code is dropped when its explain string resource equals
                                // the label at j. Example: with selected {A, B} and tag j showing
                                // B's string, B is removed, pushTypeStates gets B -> "1", and the
                                // saved list is "A".
                                InputStream inputStream = getAssets().open("PushTip.xml");
                                List<PushTipSettings> pushTipSettings = parser.parse(new StreamBuffer(inputStream).toInputStream());
                                for (PushTipSettings pushTip : pushTipSettings) {
                                    Iterator<String> it = selectedPushTypes.iterator();
                                    while (it.hasNext()) {
                                        String x = it.next();
                                        if (pushTip.pushType.equals(x)) {
                                            int stringId = getResources().getIdentifier(pushTip.explain, "string", getPackageName());
                                            if (UserNotifyAlarmInfoAct.this.tagNames.get(j).equals(getString(stringId))) {
                                                it.remove();
                                                pushTypeStates.put(x, "1");
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The label is removed only after the matching above, which still
                            // reads tagNames.get(j).
                            UserNotifyAlarmInfoAct.this.tagNames.remove(j);

                            // Rebuilding renews the captured arrays and listeners so indexes line
                            // up with the shortened list.
                            refreshTags(UserNotifyAlarmInfoAct.this.tagNames);

                            String param = "";
                            if (selectedPushTypes.size() > 0) {
                                // Arrays.toString gives "[A, B]"; dropping the brackets and spaces
                                // yields "A,B". An empty set sends "".
                                String array = Arrays.toString(selectedPushTypes.toArray(new String[selectedPushTypes.size()]));
                                param = array.subSequence(1, array.length() - 1).toString().trim().replace(" ", "");
                            }

                            presenter.setAlarm(notifyType, param);

                            LogUtils.d("onSaveSwitchState", "onSaveSwitchState:" + selectedPushTypes + "param:" + param);


                        }
                    }
                }
            });

            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activating a tag registers it through addTag and shows its delete icon;
                    // deactivating hides every delete icon. The loop after that deactivates all
                    // other tags, so at most one tag is active and only its delete icon shows.
                    textView.setActivated(!textView.isActivated());
                    if (textView.isActivated()) {
                        boolean isactivated = addTag(UserNotifyAlarmInfoAct.this.tagNames.get(position), false, position);
                        textView.setActivated(isactivated);
                        for (int j = 0; j < texts.length; j++) {
                            if (textView.equals(texts[j])) {
                                deleteIcons[j].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        for (int j = 0; j < texts.length; j++) {
                            deleteIcons[j].setVisibility(View.GONE);
                        }
                    }

                    for (int j = 0; j < texts.length; j++) {
                        if (!textView.equals(texts[j])) {
                            texts[j].setActivated(false);
                            deleteIcons[j].setVisibility(View.GONE);
                        }
                    }
                }
            });
            tagLayout.addView(view);
        }
    }

    /**
     * An existing tag with this name gets checked reset to false and position set to its list
     * index; otherwise a new item is appended. Both branches return true, so the tapped tag stays
     * activated.
     */
    private boolean addTag(String name, boolean checked, int position) {
        boolean flag = true;
        int index = indexOfTag(name);
        if (index >= 0) {
            TagItem item = tagItems.get(index);
            item.checked = false;
            item.position = index;
        } else {
            int count = tagItems.size();
            TagItem item = new TagItem();
            item.name = name;
            item.checked = checked;
            item.position = position;
            tagItems.add(item);
            flag = true;
        }
        return flag;
    }

    /**
     * The state string is stored before the presenter call so the presenter can read the new value
     * through the getter; index 0 stands for the all-alarm switch and 1 for the lower one.
     */
    View.OnClickListener switchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tb_all_alarm) {
                allAlarmState = (allAlarmSwitch.isChecked()) ? "true" : "false";
                presenter.toggleSwitch(0, notifyType);
            }
            if (id == R.id.tb_lower_alarm) {
                lowerAlarmState = (lowerAlarmSwitch.isChecked()) ? "true" : "false";
                presenter.toggleSwitch(1, notifyType);
            }
        }
    };

    @Override
    public void onRefresh(int flag) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.act_user_notify_alarm_info);

    }

    /**
     * Linear search by exact name; returns -1 when no item matches.
     */
    protected int indexOfTag(String name) {
        int size = tagItems.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(tagItems.get(i).name)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_push_tip_settings));
        notifyType = getIntent().getStringExtra("type");
        presenter = new UserNotifyPresenter(UserNotifyAlarmInfoAct.this, this);

        allAlarmSwitch = (ToggleButton) findViewById(R.id.tb_all_alarm);
        lowerAlarmSwitch = (ToggleButton) findViewById(R.id.tb_lower_alarm);
        alarmPhoneText = (TextView) findViewById(R.id.tv_charge_notify_alarm_phone);
        phoneNumLayout = (RelativeLayout) findViewById(R.id.rl_phone_num);
        chooseAlarmLayout = (RelativeLayout) findViewById(R.id.rl_choose_alarm);
        smsSubNotifyLayout = (RelativeLayout) findViewById(R.id.rl_sms_sub_notify);
        phoneNumTitle = (TextView) findViewById(R.id.tv_phone_num_title);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        chargeNotifyTipText = (TextView) findViewById(R.id.tv_charge_notify_alarm_tip);
        pushTipList = (ListView) findViewById(R.id.lv_push_tip);
        // The SMS sub-notify row is hidden for login type "USER" and shown for any other; with no
        // last login it keeps its layout visibility.
        User user = LoginUtils.getLastLogin(this);
        if (null != user) {
            if (user.getLoginType().equals("USER")) {
                smsSubNotifyLayout.setVisibility(View.GONE);
            } else {
                smsSubNotifyLayout.setVisibility(View.VISIBLE);
            }
        }
        // The mode sets the title, the phone label and a fee tip built from an AppConfig value
        // plus the money unit string.
        if (notifyType.equals("telephone")) {
            setTitleText(getString(R.string.str_info_setting_receive_notification_isOpenPhone));
            alarmPhoneText.setText(R.string.str_receive_phone_alarm_phone_num);
            chargeNotifyTipText.setText(String.format(getString(R.string.str_phone_alarm_notify_setting), AppConfig.emptyValueB + getString(R.string.str_money_unit)));
        } else if (notifyType.equals("message")) {
            setTitleText(getString(R.string.str_info_setting_receive_notification_isverifyphone));
            alarmPhoneText.setText(R.string.str_sms_phone_alarm_phone_num);
            chargeNotifyTipText.setText(String.format(getString(R.string.str_sms_alarm_notify_setting), AppConfig.emptyValueA + getString(R.string.str_money_unit)));
        }
        presenter.loadAlarmInfo(notifyType);
        tagLayout = (Flowlayout) findViewById(R.id.tag_layout);

    }

    @Override
    public void onDataReady() {
        // The switches and rows only react once onDataReady attaches these listeners.
        allAlarmSwitch.setOnClickListener(switchListener);
        lowerAlarmSwitch.setOnClickListener(switchListener);
        phoneNumLayout.setOnClickListener(this);
        chooseAlarmLayout.setOnClickListener(this);

    }

    @Override
    public String getAllAlarmState() {
        return allAlarmState;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onSettingSaved() {

    }

    @Override
    public String getLowerAlarmState() {
        return lowerAlarmState;
    }

    @Override
    public void onAlarmLoaded(final UserNotifyAlarmInfo info) {

        // These are cleared on the calling thread, before the UI runnable fills them.
        // selectedPushTypes is cleared too, so it holds only the types the server lists now.
        pushTypeStates.clear();
        tagNames.clear();
        selectedPushTypes.clear();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any IsOpen value other than "false" turns the switch on; IsLowerOpen works the
                // same way.
                if (info.IsOpen.equals("false")) {
                    allAlarmSwitch.setChecked(false);
                } else {
                    allAlarmSwitch.setChecked(true);
                }

                if (info.IsLowerOpen.equals("false")) {
                    lowerAlarmSwitch.setChecked(false);
                } else {
                    lowerAlarmSwitch.setChecked(true);
                }

                List<String> pushTypes = info.AcceptWarns;

                for (String pushType : pushTypes) {
                    // Every type the server accepts starts as "0" (not deleted).
                    pushTypeStates.put(pushType, "0");
                }
                String phoneText = info.TelephoneNumber;
                // A null or empty number shows the "not set" text.
                if (TextUtils.isEmpty(phoneText)) {
                    phoneNumText.setText(R.string.cent_no_set);
                } else {
                    phoneNumText.setText(phoneText);
                }
                String[] tagTexts = new String[tagLayout.getChildCount()];
                for (int j = 0; j < (tagLayout.getChildCount() - 1); j++) {
                    TextView textView = (TextView) tagLayout.getChildAt(j).findViewById(R.id.text);
                    tagTexts[j] = textView.getText().toString();
                }

                String deviceType = AppUtils.isObdDevice(UserNotifyAlarmInfoAct.this);
                PushTipSettingsParser parser = new PushTipSettingsParser(deviceType);
                // Tags follow the order of PushTip.xml, not the server list, and server types with
                // no XML entry get no tag. explain is the name of a string resource, resolved
                // through getIdentifier. On a parse error the trace is printed and tags are built
                // from whatever was added before it.
                try (InputStream inputStream = getAssets().open("PushTip.xml")) {
                    List<PushTipSettings> pushTipSettings = parser.parse(new StreamBuffer(inputStream).toInputStream());
                    for (PushTipSettings pushTip : pushTipSettings) {
                        for (String x : pushTypes) {
                            if (pushTip.pushType.equals(x)) {
                                int stringId = getResources().getIdentifier(pushTip.explain, "string", getPackageName());
                                tagNames.add(getString(stringId));
                                selectedPushTypes.add(pushTip.pushType);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshTags(tagNames);
            }
        });

        // When this runs off the UI thread, it can log before the runnable above has refilled the
        // set.
        LogUtils.d("onSaveSwitchState", " setUserNotifyAlarmInfo:" + selectedPushTypes);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the alarm selection screen (request 0) returning OK reloads the settings; results
        // from phone verification (request 1) are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            presenter.loadAlarmInfo(notifyType);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int code = -1;
        switch (v.getId()) {
            case R.id.rl_phone_num:
                intent = new Intent(this, VerifyPhoneNumAct.class);
                intent.putExtra("tvPhoneNum", phoneNumText.getText().toString().trim());
                intent.putExtra("type", notifyType);
                code = 1;
                break;
            case R.id.rl_choose_alarm:
                intent = new Intent(this, ChooseAlarmAct.class);
                Bundle data = new Bundle();
                // pushTypeStates goes to ChooseAlarmAct as a Serializable, so that screen gets the
                // current 0/1 state of each type.
                data.putSerializable("hashMap", pushTypeStates);
                intent.putExtra("type", notifyType);
                intent.putExtras(data);
                code = 0;
                break;
            default:
                return;
        }
        startActivityForResult(intent, code);
    }
}
