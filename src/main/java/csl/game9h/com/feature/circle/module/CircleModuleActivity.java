/*
 * Shows the circle picker: a four-column grid of circles headed by a full-width cell, followed by
 * a separate strip of degrade circles. CircleModulePresenter loads the data in onCreate and
 * answers with showCircles or showError, and the retry button reloads. A tap either opens the
 * circle's detail screen or, when the activity was launched through startForResult, returns the
 * chosen circle to the caller and finishes.
 */
package csl.game9h.com.feature.circle.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.circle.detail.CircleDetailActivity;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;

import org.parceler.Parcels;

import java.util.List;

public class CircleModuleActivity extends SlidingMenuActivity implements CircleModuleAdapter.OnCircleClickListener, CircleModuleView {

    private CircleModulePresenter presenter;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    @Bind(R.id.llDegrade)
    LinearLayout llDegrade;
    /**
     * Read once from the launch intent; it decides what onCircleClick does.
     */
    private boolean isForResult;


    public static void start(Context context) {
        context.startActivity(new Intent(context, CircleModuleActivity.class));
    }

    /**
     * onCreate reads this boolean extra back into isForResult. start() leaves it absent, so that
     * path defaults to false.
     */
    public static void startForResult(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, CircleModuleActivity.class);
        intent.putExtra("extra_for_result", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_circle_module;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForResult = getIntent().getBooleanExtra("extra_for_result", false);
        presenter = new CircleModulePresenter(this);
        presenter.loadCircles();

        // Retry puts the view back into the loading state before requesting again, because
        // showError left it in the error state.
        btnRetry.setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadCircles();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    public void hideLoading() {

    }

    @Override
    public void showCircles(List<Circle> circles, List<Circle> degradeCircles) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Position 0 takes all four spans and every other item takes one. With ten circles the
        // rows are 0, 1-4, 5-8 and 9, and the adapter's checkerboard colours depend on this row
        // split.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //first item
                return position == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        CircleModuleAdapter adapter = new CircleModuleAdapter(circles);
        adapter.setOnCircleClickListener(this);
        recyclerView.setAdapter(adapter);
        // Degrade circles are added as plain views to llDegrade rather than through the adapter; a
        // null list adds nothing.
        addDegradeCircles(degradeCircles);
    }


    private void addDegradeCircles(List<Circle> circles) {
        if (circles == null) return;
        for (int i = 0; i < circles.size(); i++) {
            final Circle circle = circles.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_circle_module, llDegrade, false);
            // Each cell is a quarter of the screen width and 128dp tall, so four fit across a
            // full-width row.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(this) / 4, DensityUtils.dip2px(this, 128.0F)));

            ImageView iv = (ImageView) itemView.findViewById(R.id.ivClubLogo);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvClubName);
            Picasso.with(this).load(circle.logo).fit().into(iv);
            tvName.setText(circle.title);
            //color 1 or color 2
            final int color1 = Color.WHITE;
            final int color2 = Color.parseColor("#f4f4f4");

            // Cells alternate by index: 0 white, 1 light grey, 2 white, and so on.
            itemView.setBackgroundColor(i % 2 == 0 ? color1 : color2);
            llDegrade.addView(itemView);
            // These taps call onCircleClick directly, so unlike the grid they do not skip circles
            // with an empty id.
            itemView.setOnClickListener(v -> onCircleClick(circle));
        }
    }

    @Override
    public void showError(String message) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void onCircleClick(Circle item) {
        // The circle is wrapped with Parcels under the key extra_result_circle_id, so the caller
        // must unwrap it with Parcels rather than read a plain id.
        if (isForResult) {
            final Intent data = new Intent();
            data.putExtra("extra_result_circle_id", Parcels.wrap(item));
            setResult(Activity.RESULT_OK, data);
            finish();
        } else CircleDetailActivity.start(this, item);
    }

}
