/*
 * Shows one tab of a goods item's comments in a RecyclerView with load-more paging. Each view
 * creation clears the list and asks for the first page, and onLoadMore asks for the page that
 * follows the last comment held. Both go through load, which binds the request to the fragment's
 * lifecycle, handles the result on the main thread, and then appends the page, ends paging on an
 * empty page, or shows a toast. The fragment owns the list and hands it to the adapter, so rows
 * appear by appending to it and notifying.
 */
package csl.game9h.com.ui.fragment.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.mall.GoodsCommentAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.ui.activity.mall.GoodsCommentDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the goods comments: type is the tab index (0 all, 1 good, 2 middle, 3 bad, 4 with
 * pictures), sent as the comment type. Further pages start after the last comment's timestamp.
 */
public class GoodsCommentFragment extends BaseFragment implements LoadMoreAdapter.OnLoadMoreListener {

    /**
     * One list for the fragment's whole life, shared with the adapter. It is cleared rather than
     * replaced, so the adapter always sees the same object.
     */
    private final List<Comment> comments = new ArrayList<>();
    private GoodsCommentAdapter adapter;
    private String goodsId;
    /**
     * Stored as text, so tab index 4 becomes "4", and passed that way to both requests.
     */
    private String type;

    /**
     * Arguments survive fragment recreation, which is why onCreate reads the id and type back from
     * them.
     */
    public static GoodsCommentFragment newInstance(String goodsId, int type) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle args = new Bundle();
        args.putString("extra_goods_id", goodsId);
        args.putInt("extra_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsId = getArguments().getString("extra_goods_id");
        type = String.valueOf(getArguments().getInt("extra_type"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsCommentAdapter(recyclerView, getContext(), comments);
        adapter.setOnItemClickListener(position -> {
            Comment comment = ListUtils.getItem(comments, position);
            // A tap at a position with no comment opens nothing.
            if (comment != null) {
                GoodsCommentDetailActivity.start(getActivity(), goodsId, comment.commentId);
            }
        });
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // A recreated view starts again from the first page.
        comments.clear();
        load(RetrofitManager.getInstance().getMallApi().getComments(goodsId, type));
        return view;
    }

    @Override
    public void onLoadMore() {
        // With no comments yet there is no timestamp to page from, so the load-more state is just
        // ended.
        if (comments.isEmpty()) {
            adapter.loadMoreFinished();
            return;
        }
        // Taken from the last element, which relies on the list keeping the order pages arrived
        // in; addAll keeps that order.
        long since = comments.get(comments.size() - 1).timestamp;
        load(RetrofitManager.getInstance().getMallApi().getCommentsSince(goodsId, type, since));
    }

    /**
     * Appends the page to the list, or ends the paging on an empty page; an error or a failed
     * response only shows a toast.
     */
    private void load(Observable<Response<List<Comment>>> request) {
        // bindToLifecycle ends the subscription along with the fragment, so late responses do not
        // reach a fragment that is gone.
        request.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Called before the result is checked, so the load-more state resets on
                    // success and on a server failure alike.
                    adapter.loadMoreFinished();
                    if (response.requestSuccess()) {
                        if (!ListUtils.isEmpty(response.data)) {
                            // Pages are appended as received, with no de-duplication, so a
                            // repeated item shows twice.
                            comments.addAll(response.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page is taken as the end of the comments.
                            adapter.setNoMoreData();
                        }
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    // The error path resets the load-more state as the success path does, then
                    // shows the network message.
                    adapter.loadMoreFinished();
                    showToast(R.string.error_message_network);
                });
    }
}
