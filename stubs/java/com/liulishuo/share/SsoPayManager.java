// Stand-in for the library's payment hand-off (WeChat Pay/Alipay, vendor SDKs not served): answers cancelled (unpaid) unless a test set the next result; a paid result is first reported to the pay data's notify_url, as the provider does.
package com.liulishuo.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class SsoPayManager {
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CONFIRMING = 2;
    public static final int RESULT_ERROR = 3;

    private static int nextResult = RESULT_CANCEL;
    private static String nextMessage;

    private SsoPayManager() {
    }

    /** For tests: what the next payment answers; message is used with RESULT_ERROR. */
    public static void setNextResult(int result, String message) {
        nextResult = result;
        nextMessage = message;
    }

    public static void pay(Activity activity, String payType, String payJson, PayListener listener) {
        final int result = nextResult;
        final String message = nextMessage;
        nextResult = RESULT_CANCEL;
        nextMessage = null;
        new Thread(() -> {
            // a payment that went through is reported by the provider to the merchant's notify_url first
            if (result == RESULT_SUCCESS || result == RESULT_CONFIRMING) {
                notifyMerchant(payJson);
            }
            new Handler(Looper.getMainLooper()).post(() -> answer(listener, result, message));
        }).start();
    }

    private static void notifyMerchant(String payJson) {
        try {
            JSONObject pay = new JSONObject(payJson);
            HttpURLConnection connection = (HttpURLConnection) new URL(pay.getString("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            JSONObject notice = new JSONObject().put("out_trade_no", pay.getString("out_trade_no"))
                    .put("trade_status", "TRADE_SUCCESS");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(notice.toString().getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void answer(PayListener listener, int result, String message) {
        if (listener == null) return;
        switch (result) {
            case RESULT_SUCCESS:
                listener.onSuccess();
                break;
            case RESULT_CONFIRMING:
                listener.onConfirming();
                break;
            case RESULT_ERROR:
                listener.onError(message);
                break;
            default:
                listener.onCancel();
        }
    }

    public static class PayListener {
        public void onSuccess() {
        }

        /** The payment went through on the client but its result still has to be confirmed. */
        public void onConfirming() {
        }

        public void onCancel() {
        }

        public void onError(String message) {
        }
    }
}
