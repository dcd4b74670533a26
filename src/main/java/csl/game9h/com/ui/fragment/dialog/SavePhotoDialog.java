/*
 * A bottom sheet built in code, with two centered text rows on white. The first closes the dialog
 * and then calls the save listener; the second only closes it. The listener is kept only in a
 * field and not in arguments, so a recreated dialog has none, and its save row then just closes.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to save the photo being viewed: "保存图片" runs the save listener, "取消" only closes.
 */
public class SavePhotoDialog extends BaseChooseDialogFragment {

    public interface OnSaveListener {
        void onSave();
    }

    private OnSaveListener saveListener;

    public static SavePhotoDialog newInstance() {
        return new SavePhotoDialog();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(option("保存图片", v -> {
            // The dismiss comes first, so the listener runs with the dialog already closing.
            dismiss();
            if (saveListener != null) saveListener.onSave();
        }));
        layout.addView(option("取消", v -> dismiss()));
        return layout;
    }

    /**
     * Builds one tappable text row that fills the width of the vertical layout.
     */
    private TextView option(String text, View.OnClickListener listener) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextColor(Color.BLACK);
        // With one argument, setTextSize takes sp, so 16 scales with the user's font size setting.
        option.setTextSize(16);
        option.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels: at density 3 this gives 48px above and below the text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        option.setPadding(0, padding, 0, padding);
        option.setOnClickListener(listener);
        return option;
    }
}
