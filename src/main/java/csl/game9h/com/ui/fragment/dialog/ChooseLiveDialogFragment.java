/*
 * Shows a bottom list dialog with one full-width row per string given to newInstance, plus a final
 * cancel row, and reports the tapped row's position to an OnItemSelectedListener. The strings
 * travel in the arguments under "key_items" and are read in onCreate, before onCreateView builds
 * rows from them. onCreateDialog and onStart style the window: no title, a custom animation,
 * bottom gravity, full width and a transparent background.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

import java.util.ArrayList;

public class ChooseLiveDialogFragment extends DialogFragment {

    private ArrayList<String> items;
    private OnItemSelectedListener listener;

    /**
     * Returns this so it can be chained after newInstance; the listener lives only in this field,
     * so a fragment recreated from its arguments has none.
     */
    public ChooseLiveDialogFragment setListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public static ChooseLiveDialogFragment newInstance(ArrayList<String> items) {
        ChooseLiveDialogFragment fragment = new ChooseLiveDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_items", items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle, so the fragment is meant to be created through newInstance.
        items = getArguments().getStringArrayList("key_items");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires window features to be requested before content is set, so this happens
        // here rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFragmentAnimation;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window
        // settings are then skipped.
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_live, container);

        LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llItems);
        llItems.removeAllViews();
        // Each item adds a row and a 1px divider; e.g. two items give row, divider, row, divider,
        // then cancel, five children in all.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 32, 0, 32);
            textView.setText(items.get(i));
            textView.setTextColor(0xFF000000);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping does nothing and the dialog stays open;
                    // otherwise the listener gets the zero-based position and the dialog closes.
                    if (listener != null) {
                        listener.onItemSelected(position);
                        dismiss();
                    }
                }
            });
            llItems.addView(textView);

            View divide = new View(getContext());
            divide.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1)
            );
            divide.setBackgroundColor(getContext().getResources().getColor(R.color.divide));
            llItems.addView(divide);
        }

        // Follows the last divider and only closes the dialog, without calling the listener.
        TextView cancel = new TextView(getContext());
        cancel.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        cancel.setText("取消");
        cancel.setPadding(0, 32, 0, 32);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF000000);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llItems.addView(cancel);
        return view;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
