package com.calrolix.yongyi.view.act;

/**
 * 隐私政策：网页界面，页面地址由 "url" 传入
 */
public class PrivacyPolicyAct extends BannerDetailAct {
}
