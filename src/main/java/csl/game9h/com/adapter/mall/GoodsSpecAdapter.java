/*
 * Lists one row per SKU attribute, each with a name and a single-choice tag layout of its values,
 * followed by a last row that holds a quantity selector. Attribute rows take positions 0 to
 * skuAttrs.size() - 1 and the quantity row takes the final position, so onBindViewHolder and
 * getItemViewType both compare against getItemCount() - 1. Tag taps and quantity changes go to an
 * optional GoodsSpecListener. The adapter never writes to selectedMap, and selectCount changes
 * only through the constructor and setSelectCount.
 */
package csl.game9h.com.adapter.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.mall.Spec;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.SelectCountLayout;
import csl.game9h.com.widget.tagflowlayout.FlowLayout;
import csl.game9h.com.widget.tagflowlayout.TagAdapter;
import csl.game9h.com.widget.tagflowlayout.TagFlowLayout;
import csl.game9h.com.widget.tagflowlayout.TagItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Spec.SkuAttr>  skuAttrs;
    private final Context             context;
    private       GoodsSpecListener   listener;
    /**
     * Upper limit passed to the quantity selector; it is 99 until setMaxCount changes it.
     */
    private       int                 maxCount = 99;
    private       int                 selectCount;
    /**
     * Saved choice for each attribute row, with the row position as key and the tag index as
     * value; the caller supplies it and this class only reads it.
     */
    private final HashMap<Integer, Integer> selectedMap;

    public GoodsSpecAdapter(Context context, List<Spec.SkuAttr> skuAttrs, HashMap<Integer,Integer> mapSku, int selectCount) {
        this.context = context;
        this.skuAttrs = skuAttrs;
        this.selectCount = selectCount;
        this.selectedMap = mapSku;
    }


    public void setListener(GoodsSpecListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            viewHolder = new TopVH(inflater.inflate(R.layout.layout_spec_tag, parent, false));
        } else {
            viewHolder = new BottomVH(inflater.inflate(R.layout.layout_spec_bottom, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checked first, so an empty attribute list still produces a single quantity row at
        // position 0.
        if (position == getItemCount() - 1) {
            BottomVH bottomVH = (BottomVH) holder;
            bottomVH.selectCountLayout.setMaxCount(maxCount);
            // Shows the stored selectCount, which the count listener does not update, so a rebind
            // shows the last value given through the constructor or setSelectCount.
            bottomVH.selectCountLayout.setEditTextCount(selectCount);
            bottomVH.selectCountLayout.setOnCountChangedListener((count -> {
                if (listener != null) {
                    listener.onCountChanged(count);
                }
            }));
        } else {
            TopVH topVH = (TopVH) holder;
            Spec.SkuAttr item = ListUtils.getItem(skuAttrs, position);
            if (item != null) {
                topVH.tvSkuName.setText(item.attr_name);
                ArrayList<Spec.AttrValue> attrValues = item.attr_value;
                // Limits the tag layout to one checked tag before the tag adapter is set.
                topVH.tflSkuTag.setMaxSelectCount(1);
                topVH.tflSkuTag.setCancelable(false);
                topVH.tflSkuTag.setAdapter(new TagAdapter<Spec.AttrValue>(attrValues) {
                    @Override
                    public View createView(FlowLayout parent, int tagPosition, Spec.AttrValue value) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_goods_sku, topVH.tflSkuTag, false);
                        tv.setText(value.attrValue);
                        return tv;
                    }
                });
                // Without a complete saved selection, the first tag is checked. When the sizes
                // match, the map must hold a key for this position, because a missing value fails
                // on unboxing. No tag is checked when the index has no matching tag child.
                int selectedIndex = 0;
                if(selectedMap != null && selectedMap.size() == skuAttrs.size()){
                    selectedIndex = selectedMap.get(position);
                }

                TagItemView selectedView = (TagItemView) topVH.tflSkuTag.getChildAt(selectedIndex);
                if (selectedView != null) {
                    selectedView.setChecked(true);
                }
                // The anonymous listener can capture only an effectively final local, so the index
                // is copied.
                final int checkedIndex = selectedIndex;
                topVH.tflSkuTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                        if (listener != null) {
                            // A tap on a different tag unchecks the tag that was checked at bind
                            // time. For example, if bind checked tag 0, a tap on tag 2 unchecks
                            // tag 0 and then reports (position, 2). This happens only while a
                            // listener is set.
                            if(tagPosition!= checkedIndex){
                               TagItemView checkedView = (TagItemView) topVH.tflSkuTag.getChildAt(checkedIndex);
                                if(checkedView != null && checkedView.isChecked()){
                                    checkedView.setChecked(false);
                                }
                            }
                            listener.onSpecSelected(position,tagPosition);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per attribute plus the quantity row; a null or empty list gives 1.
        return ListUtils.isEmpty(skuAttrs) ? 1 : skuAttrs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? 1 : 0;
    }

    /**
     * Rebinds only the quantity row so it picks up the new limit.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Rebinds only the quantity row so its selector shows the new count.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        notifyItemChanged(getItemCount() - 1);
    }

    static class TopVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvSkuName)
        TextView         tvSkuName;
        @Bind(R.id.tflSkuTag)
        TagFlowLayout tflSkuTag;

        public TopVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class BottomVH extends RecyclerView.ViewHolder {
        @Bind(R.id.selectCountLayout)
        SelectCountLayout selectCountLayout;

        public BottomVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * specPosition is the attribute row's position, and specSkuPosition is the index of the tapped
     * tag within that row.
     */
    public interface GoodsSpecListener {
        void onSpecSelected(int specPosition, int specSkuPosition);

        void onCountChanged(int count);
    }
}
