/*
 * Draws a vertical wheel of strings with the item at selectedIndex at the view's center, and
 * neighbours shrinking and fading with distance as calcScale gives. Finger drags add up in
 * offsetY, and each time it passes half the item spacing the list itself is rotated by one, so the
 * center index stays fixed while the content moves. Lifting the finger starts a ScrollTask that
 * posts to the handler every 10 ms from the timer's thread. Sizes are valid only after onMeasure
 * has set the measured flag.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {


	/**
	 * These are defaults only; onMeasure replaces rowHeight with a sixth of the height and
	 * minTextSize with half of that.
	 */
	private float rowHeight = 50;
	
	private float minTextSize = 30;
	private float maxAlpha = 255;
	private float minAlpha = 120;
	private int textColor = 0x333333;

	private Timer timer;
	private OnSelectListener selectListener;// 用户选择监听

	final void preNotifySelected() {
		if (selectListener != null) {
			selectListener.onSelect(items.get(selectedIndex));
		}
	}

	/**
	 * 实现该接口定义用户滚动选择后的行为
	 * 
	 */
	public interface OnSelectListener {
		public void onSelect(String text);
	}

	public void setOnSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * A TimerTask cannot be scheduled again once scheduled or cancelled, so a new ScrollTask is
	 * built each time easing starts. Each run hands one empty message to the handler.
	 */
	class ScrollTask extends TimerTask {
		Handler handler;

		public ScrollTask(android.os.Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}

	/**
	 * 数据源列表
	 */
	private List<String> items;

	/**
	 * 当前选中项的下标
	 */
	private int selectedIndex;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setData(List<String> data) {
		items = data;
		// Selects the middle item. An empty list leaves the index at 0, and nothing is drawn
		// while the list is empty.
		selectedIndex = data.size() / 2;
		invalidate();
	}

	public void setSelected(int selected) {
		selectedIndex = selected;
		// Rotates the list until the chosen item sits at size/2. For example, with 7 items and
		// selected 5, shift is -2: two rotateUp calls move it to index 3. The list given to setData is
		// reordered in place.
		int shift = items.size() / 2 - selectedIndex;
		if (shift < 0) {
			for (int i = 0; i < -shift; i++) {
				rotateUp();
				selectedIndex--;
			}
		} else if (shift > 0) {
			for (int i = 0; i < shift; i++) {
				rotateDown();
				selectedIndex++;
			}
		}
		invalidate();

	}

	public void setSelected(String selected) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(selected)) {
				setSelected(i);
				break;
			}
		}

	}

	/**
	 * 向上环移一个元素（第一个元素调整到最后一个元素）
	 */
	private void rotateUp() {
		String first = items.get(0);
		items.remove(0);
		items.add(first);
	}

	/**
	 * 向下环移一个元素（最后一个元素调整到第一个元素）
	 */
	private void rotateDown() {
		String last = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, last);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();

		// Six row heights fill the view. For a 600 px view, rowHeight is 100 and minTextSize is
		// 50, so the center text is at most 100 px and items are spaced 2.8 × 50 = 140 px apart.
		rowHeight = viewHeight / 6f;
		minTextSize = rowHeight / 2;

		measured = true;
		invalidate();
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
	}

	private Paint paint;

	private int viewWidth;
	private int viewHeight;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured && !items.isEmpty()) {
			drawItems(canvas);
		}

	}

	private void drawItems(Canvas canvas) {
		// The center item lies offsetY from the middle, so it reaches full size and opacity only
		// when offsetY is 0.
		float percent = calcScale(viewHeight / 4f, offsetY);
		float selectedTextSize = percent * (rowHeight - minTextSize)
				+ minTextSize;
		paint.setTextSize(selectedTextSize);
		paint.setAlpha((int) (percent * (maxAlpha - minAlpha) + minAlpha));
		float selectedX = (float) (viewWidth / 2.0);
		float selectedY = (float) (viewHeight / 2.0 + offsetY);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Shifting by the middle of the font's top and bottom centers the glyphs vertically on
		// selectedY instead of resting them on it.
		float baseLine = (float) (selectedY - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawLine(0, selectedY - paint.getTextSize() / 2, viewWidth,
				selectedY - paint.getTextSize() / 2, paint);
		canvas.drawLine(0, selectedY + paint.getTextSize() / 2, viewWidth,
				selectedY + paint.getTextSize() / 2, paint);
		canvas.drawText(items.get(selectedIndex), selectedX, baseLine, paint);
		for (int i = 1; (selectedIndex - i) >= 0; i++) {
			drawItem(canvas, i, -1);
		}
		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawItem(canvas, i, +1);
		}
	}

	private void drawItem(Canvas canvas, int offset, int direction) {
		// 与选中项中心的距离
		float distance = 2.8f * minTextSize * offset + direction * offsetY;
		// Example for a 600 px view with offsetY 0: offset 1 gives distance 140 and percent 1 -
		// (140/150)² ≈ 0.13, so the size is about 56.5. Offset 2 gives 280, which clamps to 0, so
		// the size is 50 and the alpha 120.
		float percent = calcScale(viewHeight / 4f, distance);
		float textSize = percent * (rowHeight - minTextSize) + minTextSize;
		paint.setTextSize(textSize);
		paint.setAlpha((int) (percent * (maxAlpha - minAlpha) + minAlpha));
		float x = (float) (viewWidth / 2.0);
		// A direction of -1 places the item above the middle and +1 below it; a distance of 140 in
		// a 600 px view gives y 160 or 440.
		float y = (float) (distance * direction + viewHeight / 2.0);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex + direction * offset), x, baseline,
				paint);
	}

	/**
	 * The result is 1 at current 0 and falls to 0 at current = ±length, never going below 0. For
	 * length 150 and current 75 it is 0.75.
	 */
	private float calcScale(float length, float current) {
		float result = (float) (1 - Math.pow((current / length), 2));
		if (result < 0)
			return 0f;
		return result;
	}

	private float lastTouchY;
	private boolean measured;
	ScrollTask scrollTask;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(event);
			break;

		case MotionEvent.ACTION_MOVE:
			onActionMove(event);
			break;

		case MotionEvent.ACTION_UP:
			onActionUp(event);
			break;
		}
		return true;
	}

	private void onActionDown(MotionEvent event) {
		// A new touch stops any ease-back in progress, so the drag starts from the current
		// offsetY.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	float offsetY = 0;

	private void onActionMove(MotionEvent event) {
		offsetY += event.getY() - lastTouchY;
		// The threshold is half the 2.8 × minTextSize spacing. With a spacing of 140, an offsetY
		// of 80 moves the last item to the front and leaves -60, so the drawn wheel stays
		// continuous. At most one rotation happens per move event.
		if (offsetY > this.minTextSize * 2.8f / 2f) {
			rotateDown();
			offsetY -= this.minTextSize * 2.8f;
		} else if (offsetY < -2.8f * this.minTextSize / 2f) {
			rotateUp();
			offsetY += this.minTextSize * 2.8f;
		}
		lastTouchY = event.getY();
		invalidate();
	}

	private void onActionUp(MotionEvent event) {
		// A tiny leftover is snapped to 0; any other offset is eased by the timer task, which is
		// restarted so that only one runs.
		if (Math.abs(offsetY) < 0.0001) {
			offsetY = 0;
		} else {
			if (scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}
			scrollTask = new ScrollTask(handler);
			timer.schedule(scrollTask, 0, 10);
		}

	}

	Handler handler = new PickerScrollHandler(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
			// An ease-back cut short by the detach goes on.
			if (scrollTask != null) {
				scrollTask = new ScrollTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes messages the timer already posted, so none are handled after the detach.
		handler.removeCallbacksAndMessages(null);
	}

	public String getSelectedItem() {
		return items.get(selectedIndex);
	}

}
