// Stand-in for Huawei HMS push (vendor service, not served). The token is made once per install
// and kept in the app's preferences; it and the push state reach the app's PushReceiver as
// broadcasts, as the real service sends them.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public final class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    private HuaweiPush() {
    }

    public static final class HuaweiPushApi {
        private HuaweiPushApi() {
        }

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION)
                    .setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token));
            return new PendingResult<>(new TokenResult());
        }

        public static void getPushState(HuaweiApiClient client) {
            Context context = client.getContext();
            context.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_STATE)
                    .setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_PUSH_STATE, client.isConnected()));
        }
    }
}
