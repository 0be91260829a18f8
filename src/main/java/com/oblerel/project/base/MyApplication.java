/*
 * Holds process-wide static login state such as user, whose id ModelA2MainActivity reads, and on
 * start sets up JPush from two stored flags: IS_PUSH off stops push delivery, and IS_SOUND picks
 * whether notifications from builder 101 use sound and vibration or vibration only.
 */
package com.oblerel.project.base;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.oblerel.android.app.BaseApplication;
import com.oblerel.android.tools.LogUtils;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.project.base.entity.ImageItem;
import com.oblerel.project.base.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {
	public static UserEntity user;
	public static String loginType;
	public static String oauthName;
	public static String oauthPic;
	public static String oauthId;
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d("create MyApplication");
		  JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志  
         JPushInterface.init(this);
        // Both flags default to true, so a fresh install gets push with sound.
        boolean isPush = SharedPreferencesUtil.getBoolean(getApplicationContext(), "IS_PUSH", true);
        if (!isPush){
        	   JPushInterface.stopPush(getApplicationContext());
        }
        
        boolean isSound = SharedPreferencesUtil.getBoolean(getApplicationContext(), "IS_SOUND", true);
        // Each branch sets the same icon and auto-cancel flag and registers under the same id 101;
        // only notificationDefaults differs.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
        if (!isSound){
        	 builder.statusBarDrawable = R.drawable.ic_launcher;  
             builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失  
             builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  
             JPushInterface.setPushNotificationBuilder(101, builder);  
        }else{
            builder.statusBarDrawable = R.drawable.ic_launcher;  
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失  
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;   
            JPushInterface.setPushNotificationBuilder(101, builder);  
        }
	}
}
