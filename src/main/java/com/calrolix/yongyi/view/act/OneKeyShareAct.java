/*
 * Share screen. It shows a QR code image whose URL comes from the stored app-version record. Its
 * button opens the app's share flow with a text made of the app name followed by a share label.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppVersionStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.LruCache;

public class OneKeyShareAct extends BaseAct implements View.OnClickListener {


    private ImageView imgQrCode;
    private Button btnOneKey;

    @Override
    public void onRefresh(int msgStatus) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_one_key_share);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.main_yijianfenx));
        imgQrCode = (ImageView) findViewById(R.id.img_er_wei_ma);
        btnOneKey = (Button) findViewById(R.id.btn_one_key);

        // The stored record must be non-null here, since both getters below are called on it
        // directly.
        IsLastAppVersion isLastAppVersion = AppVersionStore.loadAppVersion(this);

        // The QR image is loaded only when both the share link and the QR URL are non-empty.
        // Otherwise the image view keeps what the layout gives it.
        if (!AppUtils.isEmpty(isLastAppVersion.getShareLink())) {

            if (AppUtils.isEmpty(isLastAppVersion.getShareQcode()))
                return;

            Picasso.with(this).load(isLastAppVersion.getShareQcode()).into(imgQrCode);

            LruCache info = new LruCache(this);
            info.clear();
        }


    }

    @Override
    public void initListeners() {

        btnOneKey.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Compares by reference to the button found in initViews rather than by view id.
        if (v == btnOneKey) {
            AppUtils.shareApp(this, false, null, getResources().getString(R.string.app_name) + getResources().getString(R.string.fx_isxiazailab));

        }

    }
}
