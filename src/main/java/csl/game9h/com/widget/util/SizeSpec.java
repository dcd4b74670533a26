package csl.game9h.com.widget.util;

import android.view.View;

/**
 * Measuring helpers for custom views.
 */
public final class SizeSpec {

    private SizeSpec() {
    }

    /** The size to measure to: the desired size as far as the measure spec allows. */
    public static int resolveSize(int measureSpec, int desiredSize) {
        return View.resolveSize(desiredSize, measureSpec);
    }
}
