/*
 * Shows shipping progress for one order passed in the launch intent. onCreate unwraps the order,
 * fills the goods summary directly and requests the logistics record by orderId; the reply fills
 * three status labels and a list adapter. The adapter reverses the entries and styles row 0
 * differently from the rest. A missing order shows a dialog that closes the screen instead.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.model.mall.LogisticsItem;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.GoodsInfoLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

public class ViewLogisticsActivity extends SlidingMenuActivity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tvLogisticsStatus)
    TextView mLogisticsStatusTV;
    @Bind(R.id.tvDataSource)
    TextView mDataSourceTV;
    @Bind(R.id.tvLogisticsNumber)
    TextView mLogisticsNumberTV;
    @Bind(R.id.goodsInfoLayout)
    GoodsInfoLayout mGoodsInfoLayout;

    /**
     * The order is wrapped with Parceler under extra_order, the same key that onCreate unwraps.
     */
    public static void start(Activity activity,
                             Order order) {
        Intent intent = new Intent(activity, ViewLogisticsActivity.class);
        intent.putExtra("extra_order", Parcels.wrap(order));
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_view_logistics;
    }

    @Override
    protected String getTitleText() {
        return "查看物流";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Order order = Parcels.unwrap(getIntent().getParcelableExtra("extra_order"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without an order there is nothing to query, so a dialog is shown and confirming it
        // finishes the activity.
        if (order == null) {
            new AlertDialog.Builder(this)
                    .setMessage("订单信息出错")
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        } else {
            // A reply with null data leaves the list and labels empty; a failed request only shows
            // a toast.
            RetrofitManager.getInstance().getMallApi().getLogistics(order.orderId)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.data != null) {
                            mRecyclerView.setAdapter(new LogisticsAdapter(this, response.data.logisticsItemList));
                            mLogisticsStatusTV.setText(response.data.logisticsStatus);
                            mDataSourceTV.setText(response.data.dataSource);
                            mLogisticsNumberTV.setText(response.data.logisticsNumber);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(this, "获取物流信息失败", Toast.LENGTH_SHORT).show();
                    });
            // The goods summary comes from the order itself, so it is filled without waiting for
            // the logistics request.
            mGoodsInfoLayout.setData(order.cartItemList);
        }
    }

    @OnClick(R.id.goodsInfoLayout)
    void viewGoods() {
    }

    static class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsVH> {
        private Context context;
        private List<LogisticsItem> items;

        public LogisticsAdapter(Context context, List<LogisticsItem> items) {
            this.context = context;
            // The list is reversed in place, so the caller's list is reordered too, and its last
            // entry becomes row 0.
            if (items != null) {
                Collections.reverse(items);
            }
            this.items = items;
        }

        @Override
        public LogisticsVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogisticsVH(LayoutInflater.from(context)
                    .inflate(R.layout.item_logistics, parent, false));
        }

        @Override
        public void onBindViewHolder(LogisticsVH holder, int position) {
            // Row 0 gets the green dot and text colour and every other row grey; both branches set
            // the values because holders are recycled between positions.
            holder.dotIV.setImageResource(position == 0 ? R.drawable.ic_dot_green : R.drawable.ic_dot_grey);
            holder.timeTV.setTextColor(Color.parseColor(position == 0 ? "#2db848" : "#999999"));
            holder.eventTV.setTextColor(Color.parseColor(position == 0 ? "#2db848" : "#999999"));
            LogisticsItem item = ListUtils.getItem(items, position);
            if (item != null) {
                holder.eventTV.setText(item.acceptAddress);
                holder.timeTV.setText(item.acceptTime);
            }
            // The connecting line gets a 12dp top margin on row 0 and none elsewhere; it is reset
            // on every bind for the same recycling reason.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.verticalLine.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, position == 0 ? 12.0F : 0.0F);
            holder.verticalLine.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows rather than failing.
            return items != null ? items.size() : 0;
        }

        public static class LogisticsVH extends RecyclerView.ViewHolder {
            @Bind(R.id.tvEvent)
            TextView eventTV;
            @Bind(R.id.tvTime)
            TextView timeTV;
            @Bind(R.id.ivDot)
            ImageView dotIV;
            @Bind(R.id.verticalLine)
            View verticalLine;

            public LogisticsVH(View itemView) {
                super(itemView);
                // Fills the holder's annotated fields from the row view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
