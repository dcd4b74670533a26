/*
 * Quantity picker built from a minus button, a number field and a plus button, which keeps the
 * count between 1 and maxCount. The buttons pass the parsed count ±1 to setEditTextCount, which
 * caps it, writes the text and sets which buttons are enabled. Every text change, typed or set in
 * code, goes through the TextWatcher. It rewrites text that is too long or zero, shows a toast,
 * updates the buttons and reports positive counts to the listener. Calling setText inside the
 * watcher re-enters it with the new text.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SelectCountLayout extends LinearLayout {

    @Bind(R.id.ivSubtract) ImageView ivSubtract;

    @Bind(R.id.etNumber) EditText etNumber;

    @Bind(R.id.ivAdd) ImageView ivAdd;

    /**
     * Upper limit for the count. setMaxCount keeps it within 1..99.
     */
    private int maxCount = 99;

    public interface OnCountChangedListener {

        void onCountChanged(int count);

    }

    private OnCountChangedListener countListener;

    /**
     * Kept for the toasts shown from the TextWatcher.
     */
    private Context context;

    public SelectCountLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SelectCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Writes the number without setEditTextCount's cap, so only the TextWatcher's checks apply to
     * it.
     */
    public void setEditText(int buyNum){
        etNumber.setText(String.valueOf(buyNum));
    }

    /**最大购买数量
     * @param max   1 到 99 之间
     */
    public void setMaxCount(int max) {
        // Clamps to 1..99, e.g. 150 becomes 99 and 0 becomes 1. Text already in the field isn't
        // rechecked until it changes.
        if (max > 99) {
            max = 99;
        }
        if (max < 1) {
            max = 1;
        }
        maxCount = max;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        countListener = listener;
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_select_count, this);

        ButterKnife.bind(this);

        // Minus starts disabled, since the count can't drop below 1.
        ivSubtract.setEnabled(false);
        ivAdd.setOnClickListener(v -> {
            setEditTextCount(getEditTextCount() + 1);
        });
        ivSubtract.setOnClickListener(v -> {
            setEditTextCount(getEditTextCount() - 1);
        });

        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length check catches text with more digits than the limit. With maxCount 99,
                // "100" becomes "99". With maxCount 5, "12" becomes "5".
                if (s.toString().length() > String.valueOf(maxCount).length()) {
                    etNumber.setText(String.valueOf(maxCount));
                    if (maxCount == 99) {
                        Toast.makeText(context, "购买数量上限为99件", Toast.LENGTH_SHORT).show();
                    } else if (maxCount < 99) {
                        Toast.makeText(context, "添加商品的数量不可超过库存", Toast.LENGTH_SHORT).show();
                    }
                }
                if ("0".equals(s.toString())){
                    etNumber.setText("1");
                    etNumber.setSelection(1);
                }
                // Empty text counts as 1. Text that won't parse leaves 0, so the listener isn't
                // told.
                int currentCount = 0;
                try {
                    if (TextUtils.isEmpty(s)) {
                        currentCount = 1;
                    }else {
                        currentCount = Integer.parseInt(s.toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                int textLength = etNumber.getText().length();
                // Puts the caret at the end of the text, but never past position 2.
                etNumber.setSelection(textLength < 2 ? textLength : 2);
                ivSubtract.setEnabled(currentCount > 1);
                ivAdd.setEnabled(currentCount < maxCount);
                if (countListener != null && currentCount > 0) {
                    // This catches values with the same number of digits as the limit: with
                    // maxCount 20, typing "35" passes the length check and is cut to 20 here
                    // before the listener gets it.
                    if (currentCount > maxCount) {
                        currentCount = maxCount;
                        etNumber.setText(String.valueOf(currentCount));
                        if (currentCount < 99) {
                            Toast.makeText(context, "添加商品的数量不可超过库存", Toast.LENGTH_SHORT).show();
                        }
                    }
                    countListener.onCountChanged(currentCount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Returns 0 for empty or non-numeric text, so pressing plus on an empty field gives 1.
     */
    public int getEditTextCount() {
        int count = 0;
        try {
            count = Integer.parseInt(etNumber.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return count;
    }

    public void setEditTextCount(int count) {
        if (maxCount <= 0) {
            count = 0;
        }
        // Only the top is capped here. Minus stays disabled at 1, which keeps clicks from going
        // lower.
        if (count > maxCount) {
            count = maxCount;
        }
        etNumber.setText(String.valueOf(count));
        ivSubtract.setEnabled(count > 1);
        ivAdd.setEnabled(count < maxCount);
        // When maxCount is 1 and the count is 1, both buttons are disabled, so the field is locked
        // as well.
        if (!ivAdd.isEnabled() && !ivSubtract.isEnabled()) {
            etNumber.setEnabled(false);
        } else {
            etNumber.setEnabled(true);
        }
    }

}
