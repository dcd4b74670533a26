/*
 * Receives Huawei push SDK broadcasts for this app. The registration token goes into the shared
 * PushManager, where getToken() reads it. Pass-through messages are only logged. A notification
 * click cancels that notification and logs the "jump_to" action from the message JSON. Connection
 * state changes are only logged.
 */
package com.cymevio.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为推送广播
 */
public class HuaWeiMessageReceiver extends PushReceiver {

    /**
     * 收到token广播
     *
     * @param context Context
     * @param token   token
     * @param extras  额外信息
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // The token is stored in PushManager only; it is not passed to the TokenCallback, which
        // receives Umeng actions.
        PushLog.log(RomType.EMUI, "Token为:" + token);
        PushManager.getInstance().setToken(token);
    }

    /**
     * 收到push透传消息广播
     *
     * @param context Context
     * @param msg     透传消息
     * @param extras  额外信息
     * @return 始终返回false
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        try {
            // A null array or a decoding error is caught and printed, so the method still returns
            // false.
            String content = new String(msg, "UTF-8");
            PushLog.log(RomType.EMUI, "收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 收到push事件广播，通知栏消息点击时取消对应通知
     *
     * @param context Context
     * @param event   event
     * @param extras  可以在这个字段获取action和消息内容
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // When the key is missing, the value defaults to 0, which counts as no notification,
            // so nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            PushLog.log(RomType.EMUI, "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                // 取消掉通知栏消息
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // "pushMsg" is read for every event, not only clicks; a null value skips parsing.
        String msg = extras.getString("pushMsg");
        PushLog.log(RomType.EMUI, "收到PUSH通知消息,消息内容为:" + msg);
        if (msg != null) {
            try {
                // Expects a JSON array whose first object has "jump_to". For example, a value x\y
                // becomes xy once backslashes are removed. An empty array, a non-array or a
                // missing key throws a JSONException, which is printed. The action is only logged.
                JSONArray jsonArray = new JSONArray(msg);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String action = jsonObject.getString("jump_to").replace("\\", "");
                PushLog.log(RomType.EMUI, "Action:" + action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The base class gets the event after the notification has been cancelled and the message
        // logged.
        super.onEvent(context, event, extras);
    }

    /**
     * 连接PUSH状态广播
     *
     * @param context        Context
     * @param pushConnectionStatus 已连接为true；否则为false
     */
    @Override
    public void onPushState(Context context, boolean pushConnectionStatus) {
        super.onPushState(context, pushConnectionStatus);
        PushLog.log(RomType.EMUI, "Push连接状态为:" + pushConnectionStatus);
    }
}
