/*
 * Shows the incoming call screen and reports to RingtoneController through broadcasts. onStart and
 * onStop send started and stopped events as the screen becomes visible or hidden. Accept or reject
 * sends that event and closes the screen. A broadcast of ACTION_FINISH closes it from outside,
 * through a receiver registered in onCreate and unregistered in onDestroy.
 */
package tv.tok.ui.conference;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.conference.RingtoneController;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * The incoming call screen: who calls, accept or reject. The answer goes to the ringing
 * RingtoneController as a broadcast; ACTION_FINISH closes the screen.
 */
public class RingtoneActivity extends Activity {

    /**
     * The action string includes TokTvConfig.versionName, so a sender must use this constant for
     * the screen to receive it.
     */
    public static final String ACTION_FINISH = "toktv_ringtone_finish:" + TokTvConfig.versionName;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds the inviter's id. If looking up the user or its display name throws, the
        // id itself stays in the title.
        String name = getIntent().getStringExtra("inviter");
        try {
            User inviter = UserManager.getUserById(this, name);
            name = inviter.getDisplayName();
        } catch (Exception e) {
            // shows the id
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(getString(R.string.toktv_notification_incoming_conference_invite, name));
        root.addView(title);
        // The button passes its event string, "accept" or "reject", in the "event" extra.
        root.addView(button(R.string.toktv_accept, "accept"));
        root.addView(button(R.string.toktv_reject, "reject"));
        setContentView(root);

        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    private Button button(int textRes, final String event) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(event);
                // After the answer is sent the screen closes, so onStop later sends
                // "ringtone_activity_stopped" as well, after the answer.
                finish();
            }
        });
        return button;
    }

    private void sendEvent(String event) {
        Intent intent = new Intent(RingtoneController.ACTION_RINGTONE_EVENT);
        intent.putExtra("event", event);
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the controller the screen is visible.
        sendEvent("ringtone_activity_started");
    }

    @Override
    protected void onStop() {
        // Sent before super.onStop, whether the screen is closing or only going to the background.
        sendEvent("ringtone_activity_stopped");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
