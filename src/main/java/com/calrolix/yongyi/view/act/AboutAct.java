/*
 * Shows the installed version and lets the user check for an update using the version record that
 * AppVersionStore keeps locally. onResume and the update click both reload that record and cache
 * its download URL in downloadUrl. messageHandler reads that field: message 1 shows the
 * new-version badge and message 2 shows the "no update" toast. A click on a newer version hands
 * off to createVersionDialogFactory from BaseAct. updateButton is only assigned in initListeners,
 * so that must run before onDataReady attaches the listener.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppVersionStore;

/**
 * 关于界面
 */
public class AboutAct extends BaseAct {

    private View updateButton;
    private ImageView newVersionImage;
    /**
     * Set from the stored version record on each resume and click; message 1 shows the badge only
     * when this is non-empty.
     */
    private String downloadUrl;
    private TextView versionText;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * view changes in handleMessage run there.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An update flagged without a URL hides the badge instead of showing it.
                    if (!TextUtils.isEmpty(downloadUrl))
                        newVersionImage.setVisibility(View.VISIBLE);
                    else
                        newVersionImage.setVisibility(View.GONE);
                    break;
                case 2:
                    Toast.makeText(AboutAct.this, getResources().getString(R.string.soft_update_no), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int loadTips) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.act_about);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.about));

        updateButton = findViewById(R.id.View_online_update);
        newVersionImage = (ImageView) findViewById(R.id.img_vision_new);
        versionText = (TextView) findViewById(R.id.tv_vision);
        ImageView aboutIcon = (ImageView) findViewById(R.id.iv_logo);

        // The name gets a "V" prefix, so a version name of 2.1 is shown as V2.1.
        versionText.setText("V"+AppHelper.getVersionName(AboutAct.this));

    }

    @Override
    public void onDataReady() {
        updateButton.setOnClickListener(updateClickListener);
    }

    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.View_online_update) {
                IsLastAppVersion isLastAppVersion = AppVersionStore.loadAppVersion(AboutAct.this);
                downloadUrl = isLastAppVersion.getDownloadUrl();
                // A getIsLastest value of 0 means no newer build: the user gets the toast and no
                // dialog.
                if (isLastAppVersion.getIsLastest() == 0) {
                    messageHandler.sendEmptyMessage(2);
                    return;
                }
                createDownloadDialogFactory();

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the record on every resume keeps the badge in step with whatever was stored
        // while the screen was away.
        IsLastAppVersion isLastAppVersion = AppVersionStore.loadAppVersion(AboutAct.this);
        downloadUrl = isLastAppVersion.getDownloadUrl();
        // With no newer build, no message is sent, so the badge keeps whatever visibility it had.
        if (isLastAppVersion.getIsLastest() == 0) {
            return;
        }
        messageHandler.sendEmptyMessage(1);
    }


    /**
     * Public entry point that simply delegates to the BaseAct dialog builder.
     */
    public void createDownloadDialogFactory() {
        createVersionDialogFactory();
    }

}
