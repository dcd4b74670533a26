/*
 * Loads the referee list from the data service and shows it as a striped list inside the
 * sliding-menu frame. The data group of the side menu is expanded and its referee entry marked as
 * selected. onCreate uses menuCslData, progressBar and recyclerView right after super.onCreate, so
 * they must already be bound by then. The request lasts until the DESTROY event. Its callbacks
 * hide the progress bar and then either attach the adapter or show a failure toast.
 */
package csl.game9h.com.ui.activity.data;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.model.data.Referee;
import csl.game9h.com.model.data.Referees;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 裁判信息
 */
public class RefereesActivity extends SlidingMenuActivity {

    @Override
    protected int getContentLayoutId() {
        // The base activity inflates this layout, and the views bound below come from it.
        return R.layout.activity_referees;
    }

    @Override
    protected String getTitleText() {
        return "裁判信息";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Bind(R.id.seekBar) ProgressBar progressBar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expands the data group of the side menu and highlights its referee entry, so the menu
        // matches the current screen.
        menuCslData.expand();
        findViewById(R.id.tvReferee).setSelected(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RetrofitManager.getInstance().getDataService()
                .getReferees()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Referees>() {
                    @Override
                    public void accept(Referees referees) {
                        progressBar.setVisibility(View.GONE);
                        // A null list in the response shows as empty, because getItemCount returns
                        // 0 for null.
                        recyclerView.setAdapter(new RefereesAdapter(referees.referees));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RefereesActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    static class RefereesAdapter extends RecyclerView.Adapter<RefereesAdapter.RefereesVH> {
        private List<Referee> referees;

        public RefereesAdapter(List<Referee> referees) {
            this.referees = referees;
        }

        @Override
        public RefereesVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referee, parent, false);
            return new RefereesVH(view);
        }

        @Override
        public void onBindViewHolder(RefereesVH holder, int position) {
            // Even positions get the light grey and odd positions white. It is set on every bind,
            // so a recycled row never keeps the wrong stripe.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            Referee referee = referees.get(position);
            // A null entry leaves whatever text the recycled holder showed before.
            if (referee != null) {
                // position + 1 is summed before the string is joined, so position 0 shows "1" and
                // position 9 shows "10".
                holder.positionTV.setText(position + 1 + "");
                holder.nameTV.setText(referee.name);
                holder.regionTV.setText(referee.region);
                holder.ageTV.setText(referee.age);
                holder.levelTV.setText(referee.level);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return referees != null ? referees.size() : 0;
        }

        static class RefereesVH extends RecyclerView.ViewHolder {

            @Bind(R.id.tvPosition)
            TextView positionTV;

            @Bind(R.id.tvName)
            TextView nameTV;

            @Bind(R.id.tvRegion)
            TextView regionTV;

            @Bind(R.id.tvAge)
            TextView ageTV;

            @Bind(R.id.tvLevel)
            TextView levelTV;

            public RefereesVH(View itemView) {
                super(itemView);
                // The holder's fields stay null until this call fills them from itemView.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
