/*
 * Builds an alert dialog from a custom layout whose icon and three texts come from fragment
 * arguments set in newInstance, so they are kept when the system recreates the fragment.
 */
package csl.game9h.com.feature.user.mymedal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

/**
 * One medal: its icon, name, what earns it and when it was obtained.
 */
public class MedalDetailDialog extends DialogFragment {

    public static MedalDetailDialog newInstance(String icon, String name, String requirement, String getTime) {
        // Arguments are the only source onCreateDialog reads, so the dialog must be made through
        // this method; a dialog built directly gets null from getArguments.
        Bundle args = new Bundle();
        args.putString("icon", icon);
        args.putString("name", name);
        args.putString("requirement", requirement);
        args.putString("getTime", getTime);
        MedalDetailDialog dialog = new MedalDetailDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_medal_detail, null);
        Bundle args = getArguments();
        // An empty or null icon skips Picasso and leaves the layout's own image.
        if (!TextUtils.isEmpty(args.getString("icon"))) {
            Picasso.with(getContext()).load(args.getString("icon")).into((ImageView) view.findViewById(R.id.ivMedalIcon));
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.tvSubTitle)).setText(args.getString("requirement"));
        // Medals not obtained yet have no time.
        String getTime = args.getString("getTime");
        ((TextView) view.findViewById(R.id.tvTime)).setText(TextUtils.isEmpty(getTime) ? "" : String.format("%s获得", getTime));
        // A null listener on the confirm button means it only dismisses the dialog.
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton("确定", null)
                .create();
    }
}
