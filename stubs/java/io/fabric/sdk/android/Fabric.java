// Stand-in for Fabric (vendor crash-reporting service): starts the given kits once.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static boolean initialized;

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... kits) {
        if (initialized) {
            return;
        }
        initialized = true;
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
    }
}
