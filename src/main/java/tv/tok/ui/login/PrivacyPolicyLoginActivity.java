/*
 * Shows the privacy policy with three consent checkboxes and returns the user's choices to the
 * activity that started it for a result. The raw resource toktv_privacy supplies all text: its
 * first three lines label the required, sharing and marketing boxes, and the remaining lines form
 * the policy body. Accept succeeds only when the required box is checked and returns RESULT_OK
 * with a "privacy" extra built by getPrivacyChoices; back returns RESULT_CANCELED with no data.
 */
package tv.tok.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import tv.tok.BaseActivity2;
import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.util.IoUtils;
import tv.tok.util.StringUtils;
import tv.tok.view.TextView;

public class PrivacyPolicyLoginActivity extends BaseActivity2 {

    private static final String TAG = TokTvConfig.logTag + ".PPLoginActivity";

    private CheckBox sharingCheckBox;
    private CheckBox marketingCheckBox;
    private CheckBox requiredCheckBox;

    public PrivacyPolicyLoginActivity() {
        super(R.layout.toktv_activity_login_privacy_policy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRecreating()) {
            setTitleRes(R.string.toktv_login_privacy_title);
            setHomeUpEnabled(true);

            requiredCheckBox = (CheckBox) findViewById(R.id.toktv_privacypolicy_checkbox1);
            sharingCheckBox = (CheckBox) findViewById(R.id.toktv_privacypolicy_checkbox2);
            marketingCheckBox = (CheckBox) findViewById(R.id.toktv_privacypolicy_checkbox3);
            Button acceptButton = (Button) findViewById(R.id.toktv_privacypolicy_accept);
            TextView privacyText = (TextView) findViewById(R.id.toktv_privacypolicy_text);

            // read configs and text
            String requiredText = null;
            String sharingText = null;
            String marketingText = null;
            String bodyText = null;

            BufferedReader reader = null;
            try {
                // Any error while reading, such as a file with fewer than three lines so that
                // readLine returns null, is caught and logged; texts read before it keep their
                // values and the rest stay null.
                reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.toktv_privacy), "UTF-8"));

                // first, read checkbox text
                requiredText = reader.readLine().trim();
                sharingText = reader.readLine().trim();
                marketingText = reader.readLine().trim();

                // then read everything else as policy text
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined again with CRLF and the whole body is trimmed, so leading
                    // and trailing blank lines disappear.
                    sb.append(line).append("\r\n");
                }

                bodyText = sb.toString().trim();

            } catch (Throwable t) {

                Log.e(TAG, "error loading privacy policy", t);
            } finally {

                IoUtils.closeQuietly(reader);
            }

            requiredCheckBox.setText(StringUtils.formatText(requiredText));
            sharingCheckBox.setText(StringUtils.formatText(sharingText));
            marketingCheckBox.setText(StringUtils.formatText(marketingText));

            privacyText.setText(bodyText);

            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The required box must be checked to continue; the other two only change the
                    // returned string.
                    if (requiredCheckBox.isChecked()) {
                        acceptAndFinish();
                    } else {

                        Toast.makeText(TokTvConfig.appContext, R.string.toktv_login_privacy_toast_mandatory, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    /**
     * Builds a pipe-separated list that always starts with none, followed by sharing and then
     * marketing for each checked box; with only marketing checked, for example, the result is
     * none|marketing. The required box is never part of it.
     */
    private String getPrivacyChoices() {

        boolean sharing = sharingCheckBox.isChecked();
        boolean marketing = marketingCheckBox.isChecked();

        if (sharing && marketing) {
            return "none|sharing|marketing";
        } else {
            if (sharing) {
                return "none|sharing";
            } else {
                if (marketing) {
                    return "none|marketing";
                } else {
                    return "none";
                }
            }
        }
    }

    private void acceptAndFinish() {

        Intent intent = new Intent();
        intent.putExtra("privacy", getPrivacyChoices());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Used by back; the caller gets RESULT_CANCELED with no data.
     */
    private void cancelAndFinish() {

        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
