package com.cyrevia.horserace.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * [微信回调处理]
 * 使用的是U-A内置的回调
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {

}
