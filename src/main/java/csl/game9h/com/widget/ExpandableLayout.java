/*
 * A vertical LinearLayout whose second child is the foldable content. expand opens it at once and
 * checks the ivArrow view if that view is Checkable; toggle animates the content height between
 * zero and its measured height and ignores calls while an animation runs. init and select only
 * call expand.
 */
package csl.game9h.com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.cymevio.csl.R;

/**
 * A side-menu group: the first child is the header, the second the items, which fold in and out
 * under it. The header's arrow (ivArrow) is flipped by whoever toggles the group.
 */
public class ExpandableLayout extends LinearLayout {

    private static final int DURATION = 200;

    private boolean expanded;
    private boolean animating;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        // Runs once the XML children exist, so the content starts GONE unless expanded is already
        // true.
        if (content != null && !expanded) content.setVisibility(GONE);
    }

    private View getContent() {
        // With fewer than two children there is no content, and expand and toggle return without
        // change.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens the group at once, with its arrow, to show the screen being in it. */
    public void expand() {
        View content = getContent();
        if (content == null) return;
        expanded = true;
        // WRAP_CONTENT gives the content its natural height at once.
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setVisibility(VISIBLE);
        View arrow = findViewById(R.id.ivArrow);
        if (arrow instanceof Checkable) ((Checkable) arrow).setChecked(true);
    }

    public void init() {
        expand();
    }

    public void select() {
        expand();
    }

    public void toggle() {
        View content = getContent();
        if (content == null || animating) return;
        // Measuring at the layout's width with unbounded height gives the content's natural height
        // even while it is GONE, e.g. 240 px for three rows of 80 px.
        content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int fullHeight = content.getMeasuredHeight();
        boolean opening = !expanded;
        // The flag flips before the animation, so isExpanded reports the target state while it
        // runs.
        expanded = opening;
        // The content is made visible when closing too, so the shrinking height can be seen; the
        // end listener hides it.
        content.setVisibility(VISIBLE);
        ValueAnimator animator = opening ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            content.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            content.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // At the end the height goes back to WRAP_CONTENT, so later changes in the items
                // resize the group.
                content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.setVisibility(opening ? VISIBLE : GONE);
            }
        });
        animating = true;
        animator.start();
    }
}
