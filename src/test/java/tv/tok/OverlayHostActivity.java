/*
 * A bare Activity that hands each lifecycle step and the back press to TokTv, as app screens do,
 * so tests get a host carrying the TokTV overlay.
 */
package tv.tok;

import android.app.Activity;
import android.os.Bundle;

/**
 * A host screen that joins TokTV the way the app's screens do (NewsActivity, MatchDetailActivity).
 */
public class OverlayHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TokTv_AppTheme);
        TokTv.onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TokTv.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TokTv.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // TokTv is told of the destroy before super.onDestroy runs, the reverse of the order in
        // the other callbacks.
        TokTv.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!TokTv.onActivityBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
