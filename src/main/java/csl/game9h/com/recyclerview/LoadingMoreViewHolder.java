package csl.game9h.com.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;

/**
 * Footer row; the layout root must be a TextView, because the constructor casts it.
 */
class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    interface LoadingMoreClickListener {
        void onLoadMoreClick();
    }

    public static LoadingMoreViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LoadingMoreViewHolder(inflater.inflate(R.layout.layout_loading_more_view, parent, false));
    }

    private LoadingMoreViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }

    void bind(boolean noMoreData, @Nullable LoadingMoreClickListener listener) {
        textView.setText(noMoreData ? "暂无更多" : "加载中...");

        // The click listener is attached only in the no-more-data state. A tap shows the loading
        // text, detaches the listener and asks for another page. A holder rebound as loading has
        // no click listener.
        if (noMoreData && listener != null) {
            textView.setOnClickListener(v -> {
                textView.setText("加载中...");
                textView.setOnClickListener(null);
                listener.onLoadMoreClick();
            });
        } else {
            textView.setOnClickListener(null);
        }
    }

}
