/*
 * Shows a two-item list and reports the choice through a PhotoSourceListener set after creation;
 * the cancel button and backing out both end in onCancel. The listener is a plain field, so a
 * dialog rebuilt by the system has none and its taps do nothing.
 */
package csl.game9h.com.feature.photography.postphoto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks where a photo comes from: the camera or the album. Backing out counts as cancel.
 */
public class SelectPhotoDialog extends DialogFragment {

    public interface PhotoSourceListener {
        void onCameraSelected();

        void onAlbumSelected();

        void onCancel();
    }

    private PhotoSourceListener listener;

    public static SelectPhotoDialog newInstance() {
        return new SelectPhotoDialog();
    }

    public void setPhotoSourceListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (listener == null) return;
                    // Item 0 is the first string, the camera; any other index, here only 1, is the
                    // album.
                    if (which == 0) {
                        listener.onCameraSelected();
                    } else {
                        listener.onAlbumSelected();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back or an outside touch, not on the cancel button, so the listener hears one
        // onCancel either way.
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }
}
