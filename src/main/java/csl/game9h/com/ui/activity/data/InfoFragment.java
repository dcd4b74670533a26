/*
 * Fetches the referee list through the data service and shows it as a striped list with one row
 * per referee. onCreateView inflates the layout into rootView, then onViewCreated calls
 * loadReferees, which finds the list and progress bar inside rootView, so it depends on
 * onCreateView having run first. The subscription is kept in disposable and disposed in
 * onDestroyView, so a late response is not delivered to views that are gone. The adapter reuses
 * the activity's row holder type and row layout.
 */
package csl.game9h.com.ui.activity.data;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.model.data.Referee;
import csl.game9h.com.model.data.Referees;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 裁判信息
 */
public class InfoFragment extends BaseFragment {

    /**
     * Creates a plain instance with no arguments, since nothing is read from getArguments.
     */
    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    /**
     * The inflated view is kept so that loadReferees can find its children after onCreateView has
     * returned.
     */
    private View rootView;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_referees,container,false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set rootView, which loadReferees reads.
        loadReferees();
    }

    private ProgressBar progressBar;

    /**
     * This is null before loadReferees runs and after onDestroyView; in between it holds the
     * referee request.
     */
    private Disposable disposable;

    @Override
    public void onDestroyView() {
        // Disposing before the superclass call stops the callbacks from touching progressBar or
        // recyclerView of a destroyed view. Resetting to null makes a second call do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Finds the list and progress views, then fetches the referees. The progress bar stays visible
     * until a result arrives; an error hides it and shows a toast.
     */
    private void loadReferees() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.seekBar);
        // A vertical linear layout manager is set before any adapter arrives, so rows can be laid
        // out as soon as one is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        disposable = RetrofitManager.getInstance().getDataService()
                .getReferees()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Referees>() {
                    @Override
                    public void accept(Referees referees) {
                        progressBar.setVisibility(View.GONE);
                        // If the list is null, an empty list is shown, because getItemCount
                        // returns 0 for null.
                        recyclerView.setAdapter(new RefereesAdapter(referees.referees));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        showToast(R.string.load_fail);
                    }
                });
    }

    // Rows are built with the activity's view holder.
    static class RefereesAdapter extends RecyclerView.Adapter<RefereesActivity.RefereesAdapter.RefereesVH> {
        private List<Referee> referees;

        /**
         * Stores the caller's list reference as it is, not a copy.
         */
        public RefereesAdapter(List<Referee> referees) {
            this.referees = referees;
        }

        @Override
        public RefereesActivity.RefereesAdapter.RefereesVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referee, parent, false);
            return new RefereesActivity.RefereesAdapter.RefereesVH(view);
        }

        @Override
        public void onBindViewHolder(RefereesActivity.RefereesAdapter.RefereesVH holder, int position) {
            // Alternates row colours by index: position 0 is light grey, 1 is white, 2 is grey.
            // The colour is set before the null check, so a recycled holder always gets the right
            // stripe.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            Referee referee = referees.get(position);
            // For a null entry the texts stay as they were from whatever item this holder last
            // showed.
            if (referee != null) {
                // Shows a 1-based rank. position + 1 is added before the string is joined, so
                // position 4 gives "5", not "41".
                holder.positionTV.setText(position + 1 + "");
                holder.nameTV.setText(referee.name);
                holder.regionTV.setText(referee.region);
                holder.ageTV.setText(referee.age);
                holder.levelTV.setText(referee.level);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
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

            protected RefereesVH() {
                super(null);
            }
        }
    }
}
