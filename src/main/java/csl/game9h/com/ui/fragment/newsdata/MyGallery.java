package csl.game9h.com.ui.fragment.newsdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    private int length;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2)/*判断向左还是向右滑动*/ {
        return e2.getX() > e1.getX(); //向右滑行
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)/*这个函数为滑动监听器*/ {
        // A fling becomes a single key press, left for a rightward swipe and right otherwise, with
        // a null KeyEvent. super.onFling is never called and false is returned.
        int keyCode = isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        // Landing on position 0 jumps to position length as given to setLength; length stays 0
        // until setLength is called.
        if (getSelectedItemPosition() == 0)/*判断当前的位置在上一页完最后一张时回到最后的那一张*/ {
            setSelection(getLength());
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public void setLength(int length)/*接收实际项目中的数据长度*/ {
        this.length = length;
    }

}
