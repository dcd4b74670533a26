// Stand-in for Fabric (vendor crash-reporting service): a kit that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected void onStart(Context context) {
    }
}
