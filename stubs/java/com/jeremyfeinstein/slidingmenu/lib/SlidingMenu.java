// Stand-in for jeremyfeinstein SlidingMenu (not served): the XML children are the menu behind; setContent puts
// the content above it, and toggle/showMenu/showContent slide the content aside to reveal the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /**
     * The menu width is fixed here at 80% of this view's width, whereas the real SlidingMenu takes
     * it from the behind offset or behind width it is given.
     */
    private static final float MENU_WIDTH_RATIO = 0.8f;
    private static final int ANIMATION_DURATION = 250;

    private View content;
    private boolean slidingEnabled = true;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setMenuVisible(false);
    }

    public void setContent(View view) {
        if (content != null) removeView(content);
        content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return content;
    }

    /** The menu behind is as wide as the part that the slid-aside content leaves open. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * MENU_WIDTH_RATIO), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content) child.measure(menuWidth, height);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (!slidingEnabled || content == null) return;
        menuShowing = true;
        setMenuVisible(true);
        content.animate().translationX(getWidth() * MENU_WIDTH_RATIO).setDuration(ANIMATION_DURATION).start();
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        if (content == null) return;
        if (animate) {
            content.animate().translationX(0).setDuration(ANIMATION_DURATION)
                    .withEndAction(() -> setMenuVisible(menuShowing)).start();
        } else {
            content.animate().cancel();
            content.setTranslationX(0);
            setMenuVisible(false);
        }
    }

    private void setMenuVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content) child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** While the menu shows, a tap on the slid-aside content closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing && content != null && ev.getX() >= content.getTranslationX()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Unlike the real SlidingMenu, no drag or swipe opens or closes the menu here; an ACTION_UP
     * that reaches this view while the menu shows closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
            showContent();
            return true;
        }
        return menuShowing || super.onTouchEvent(ev);
    }
}
