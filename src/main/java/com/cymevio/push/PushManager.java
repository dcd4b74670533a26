/*
 * Picks one push provider from RomDetector's result, registers with it, and keeps the token and
 * ROM type in a lazily created singleton. Call init first; it stores the application context,
 * which the Huawei failure fallback reuses later. On EMUI, an asynchronous HuaweiApiClient
 * connection requests the token and push state; their results come back as HuaWeiMessageReceiver
 * broadcasts, and onToken calls setToken. A failed connection falls back to Umeng. On MIUI the
 * regId is read in the main process only. Umeng delivers its token in a register callback and
 * routes custom notification actions to TokenCallback.
 */
package com.cymevio.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * PUSH管理类
 */
public class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    /**
     * The singleton holds only the application context stored by init, never an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static PushManager instance;
	
    /**
     * Stays null until an init method runs, so getRomTypeName returns "" before init.
     */
    private RomType romType;
    /**
     * Written by Umeng's register callback, by the MiPush regId read, or by
     * HuaWeiMessageReceiver.onToken.
     */
    private String token;
    private TokenCallback callback;

	/**
	 * Assigned only on the EMUI path; requestToken and requestPushState dereference it, so they
	 * are reached only through its callbacks.
	 */
	private HuaweiApiClient huaweiClient;
    private Context context;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }

        return instance;
    }

    /**
     * 初始化
     * @param context Context
     */
    public void init(Context context) {
        // The application context is kept so that the Umeng fallback in connectionFailedListener
        // can run later, after init has returned.
        this.context = context.getApplicationContext();

        // RomDetector returns UMENG when build.prop is unreadable or has neither EMUI nor MIUI
        // keys.
        RomType type = RomDetector.detectRom();
        switch (type) {
            case EMUI:
                initHuawei(this.context);
                break;
            case MIUI:
                initMiui(this.context);
                break;
            case UMENG:
            default:
                initUmeng(this.context);
                break;
        }
    }

    public void setCallback(TokenCallback callback) {
		this.callback = callback;
	}

    public String getToken() {
        return token;
    }

    public String getRomTypeName() {
        if (romType != null) {
            return romType.name();
        }

        return "";
    }

    TokenCallback getCallback() {
        return callback;
    }

    /**
     * Package-private so that HuaWeiMessageReceiver can store the Huawei token.
     */
    void setToken(String token) {
        this.token = token;
    }

    /**
     * 通知友盟应用启动
     */
    public void onAppStart(Context context) {
        // Calls Umeng with the given context whatever provider init chose.
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * 初始化友盟
     * @param context Context
     */
    private void initUmeng(Context context) {
        // Also reached from the Huawei connection failure, which overwrites EMUI with UMENG.
        romType = RomType.UMENG;
        PushLog.log(romType, "RomType: " + romType.toString());

        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(umengCallback);
        // Passes 10 to Umeng's limit on displayed notifications.
        pushAgent.setDisplayNotificationNumber(10);
        pushAgent.setNotificationClickHandler(umengClickHandler);
    }

	/**
	 * 初始化华为PUSH
	 * @param context Context
	 */
	private void initHuawei(Context context) {
        romType = RomType.EMUI;
        PushLog.log(romType, "RomType: " + romType.toString());
		// connect() is asynchronous; its outcome arrives in connectionCallbacks or
		// connectionFailedListener.
		huaweiClient = new HuaweiApiClient.Builder(context)
			.addApi(HuaweiPush.PUSH_API)
			.addConnectionCallbacks(connectionCallbacks)
			.addOnConnectionFailedListener(connectionFailedListener)
			.build();
		huaweiClient.connect();
    }

    /**
     * 初始化小米PUSH
     * @param context Context
     */
    private void initMiui(Context context) {
        romType = RomType.MIUI;
        PushLog.log(romType, "RomType: " + romType.toString());

        // Only the main process registers, so other processes of the app keep a null token.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, context.getString(R.string.xiaomi_app_id),
                    context.getString(R.string.xiaomi_app_key));

            // The regId is read right after registerPush with no callback, so it is whatever id
            // the SDK holds at that moment.
            String token = MiPushClient.getRegId(context);
            PushLog.log(romType, "MiPush regId: " + token);
            setToken(token);
        }
    }

    /**
     * 判断是否为主进程
     * @param context Context
     * @return boolean
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // A match needs both this pid and a process name equal to the package name.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

	/**
	 * 请求华为Token，结果通过HuaWeiMessageReceiver的onToken广播返回
	 */
	private void requestToken(){
		// If the client is not connected, it reconnects instead; a later onConnected calls this
		// method again.
		if (!huaweiClient.isConnected()) {
			PushLog.log(RomType.EMUI, "获取token失败，原因：HuaweiApiClient未连接");
			huaweiClient.connect();
		} else {
			PushLog.log(RomType.EMUI, "异步接口获取push token");
			// The result callback only logs; the token itself arrives through the onToken
			// broadcast.
			PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiClient);
			tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
				@Override
				public void onResult(TokenResult result) {
                    PushLog.log(RomType.EMUI, "获取push token 成功，等待广播");
				}
			});
		}
	}

	/**
	 * 获取华为Push连接状态，结果通过HuaWeiMessageReceiver的onPushState广播返回
	 */
	private void requestPushState(){
    if (!huaweiClient.isConnected()) {
      PushLog.log(RomType.EMUI, "获取PUSH连接状态失败，原因：HuaweiApiClient未连接");
      huaweiClient.connect();
    } else {
      // getPushState runs on a new thread, and its result comes back as the onPushState broadcast.
      new Thread() {
        @Override
        public void run() {
          PushLog.log(RomType.EMUI, "开始获取PUSH连接状态");
          HuaweiPush.HuaweiPushApi.getPushState(huaweiClient);
        }
      }.start();
    }
	}
	
  private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
		
		@Override
		public void onConnected() {
			PushLog.log(RomType.EMUI, "HuaweiApiClient 连接成功");
      // The token is requested before the push state on every successful connection.
      requestToken();
			requestPushState();
		}
		
		@Override
		public void onConnectionSuspended(int errorCode) {
			// A suspension is only logged; nothing reconnects here.
			PushLog.log(RomType.EMUI, "HuaweiApiClient 连接断开");
		}
	};

	private HuaweiApiClient.OnConnectionFailedListener connectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
		
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			PushLog.log(RomType.EMUI, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
      PushLog.log(RomType.EMUI, new StringBuilder().append("HuaweiApiClient连接失败，错误码：")
          .append("http://developer.huawei.com/consumer/cn/service/hms/catalog/huaweipush.html?page=hmssdk_huaweipush_devguide#表3-1 HMS 通用错误码及处理方式").toString());

      // Switches to Umeng using the stored application context; huaweiClient stays assigned.
      initUmeng(context);
		}
    };

    /**
     * 友盟注册回调
     */
    private IUmengRegisterCallback umengCallback = new IUmengRegisterCallback() {

        @Override
        public void onSuccess(String deviceToken) {
            PushLog.log(RomType.UMENG, "Umeng:onSuccess() called with: deviceToken = [" + deviceToken + "]");

            setToken(deviceToken);
        }

        @Override
        public void onFailure(String code, String message) {
            // The failure is only logged; the token keeps any earlier value.
            PushLog.log(RomType.UMENG, "Umeng:onFailure() called with: code = [" + code + "], message = [" + message + "]");
        }
    };

    /**
     * 友盟通知栏点击事件
     */
    private UmengNotificationClickHandler umengClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {

            // With a callback set, the custom action string goes to onToken; otherwise Umeng's
            // default launches the app.
            if (callback != null) {
                PushLog.log(RomType.UMENG, "Action:" + uMessage.custom);

                callback.onToken(uMessage.custom);
            } else {
                super.launchApp(context, uMessage);
            }
        }
    };

    /**
	 * 外部处理通知点击的自定义动作
	 */
    public interface TokenCallback {
        /**
         * Receives the custom action string of a clicked Umeng notification, despite the method's
         * name.
         */
        void onToken(String action);
    }
}
