/*
 * Interleaves title rows into another adapter's list by mapping between two position spaces.
 * setSections fixes where each title sits among all rows; every other call first asks whether a
 * position is a title and, if not, subtracts the titles before it to reach the wrapped adapter's
 * position. The wrapped adapter's view types pass through unchanged.
 */
package csl.game9h.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a title row, inflated from the given layout, before the rows at
 * each section's first position. Positions the wrapped adapter sees are its own, without titles.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not equal any view type the wrapped adapter returns, or its rows would be built and
     * bound as titles.
     */
    private static final int SECTION_TYPE = -1;

    private final LayoutInflater inflater;
    private final int sectionLayoutId;
    private final int textId;
    private final RecyclerView.Adapter baseAdapter;
    /**
     * In order of first position; each title's own adapter position is set with the sections.
     */
    private final List<Section> sections = new ArrayList<>();

    public SectionedAdapter(Context context, int sectionLayoutId, int textId, RecyclerView.Adapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionLayoutId = sectionLayoutId;
        this.textId = textId;
        this.baseAdapter = baseAdapter;
        // Only whole-data changes are forwarded, and each becomes a full refresh of this adapter.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setSections(List<Section> list) {
        // The caller's list is copied, but the Section objects are shared and get their
        // sectionedPosition overwritten below.
        sections.clear();
        sections.addAll(list);
        for (int i = 0; i < sections.size(); i++) {
            // Each title is pushed down by the titles before it, so the list must be sorted by
            // firstPosition: sections at 0 and 3 put titles at 0 and 4, and base row 3 at position
            // 5.
            sections.get(i).sectionedPosition = sections.get(i).firstPosition + i;
        }
        notifyDataSetChanged();
    }

    public void clearSections() {
        sections.clear();
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : sections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /** The wrapped adapter's position of a row: its position less the titles before it. */
    private int basePosition(int position) {
        // With titles at 0 and 4, position 6 has two titles before it and maps to base row 4.
        int titles = 0;
        for (Section section : sections) {
            if (section.sectionedPosition < position) {
                titles++;
            }
        }
        return position - titles;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? SECTION_TYPE : baseAdapter.getItemViewType(basePosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = inflater.inflate(sectionLayoutId, parent, false);
            return new SectionVH(view, (TextView) view.findViewById(textId));
        }
        return baseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((SectionVH) holder).titleTV.setText(section.title);
        } else {
            // Non-title holders came from the wrapped adapter, so they go back to it with the
            // translated position.
            baseAdapter.onBindViewHolder(holder, basePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Titles show only beside rows: an empty list gives nothing.
        return baseAdapter.getItemCount() == 0 ? 0 : baseAdapter.getItemCount() + sections.size();
    }

    /**
     * A title and the wrapped-adapter position it goes before; sectionedPosition holds a value
     * only after setSections.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionVH extends RecyclerView.ViewHolder {
        final TextView titleTV;

        SectionVH(View itemView, TextView titleTV) {
            super(itemView);
            this.titleTV = titleTV;
        }
    }
}
