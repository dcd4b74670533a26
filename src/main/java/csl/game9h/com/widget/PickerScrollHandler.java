package csl.game9h.com.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Eases a released PickerView back to the nearest item, a step per timer tick, then reports the
 * selected item.
 */
class PickerScrollHandler extends Handler {

    private static final float SPEED = 2f;

    private final PickerView pickerView;

    PickerScrollHandler(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(pickerView.offsetY) < SPEED) {
            pickerView.offsetY = 0;
            if (pickerView.scrollTask != null) {
                pickerView.scrollTask.cancel();
                pickerView.scrollTask = null;
                pickerView.preNotifySelected();
            }
        } else {
            pickerView.offsetY -= Math.signum(pickerView.offsetY) * SPEED;
        }
        pickerView.invalidate();
    }
}
