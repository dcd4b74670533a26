package csl.game9h.com.ui.fragment.newsdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    private int length;

    public MyGallery(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    private boolean isFlingRight(MotionEvent motionevent, MotionEvent motionevent1)/*判断向左还是向右滑动*/ {
        return motionevent1.getX() > motionevent.getX(); //向右滑行
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)/*这个函数为滑动监听器*/ {
        // A fling becomes a single key press, 21 for a rightward swipe and 22 otherwise, with a
        // null KeyEvent. super.onFling is never called and false is returned.
        int i = isFlingRight(motionevent, motionevent1) ? 21 : 22;
        onKeyDown(i, null);
        // Landing on position 0 jumps to position length as given to setLength; length stays 0
        // until setLength is called.
        if (getSelectedItemPosition() == 0)/*判断当前的位置在上一页完最后一张时回到最后的那一张*/ {
            setSelection(getLength());
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return super.onScroll(motionevent, motionevent1, f, f1);
    }

    public void setLength(int i)/*接收实际项目中的数据长度*/ {
        length = i;
    }

}
