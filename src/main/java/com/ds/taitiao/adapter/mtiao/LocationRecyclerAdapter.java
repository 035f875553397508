/*
 * Lists AMap input tips as address rows and lets the user pick at most one, marked with a check
 * icon. checkIndex holds the picked position, or -1 for none. A tap sends partial updates with a
 * Boolean payload, so only the check icon of the old and new rows changes, and getSelectedAddress
 * reads the name at checkIndex.
 */
package com.ds.taitiao.adapter.mtiao;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;

import java.util.List;

public class LocationRecyclerAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    /**
     * -1 means nothing is picked; any other value is an adapter position.
     */
    private int checkIndex = -1;

    public LocationRecyclerAdapter(int layoutResId, List<Tip> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder helper, final int position, @NonNull List<Object> payloads) {
        // With no payload the row gets a full bind through convert; a payload comes only from this
        // class's notifyItemChanged calls and holds the new check state.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        } else {
            // The first payload is cast to boolean, so any payload sent to this adapter must be a
            // Boolean.
            boolean hasAttention = (boolean) payloads.get(0);
            if (hasAttention) {
                helper.<ImageView>getView(R.id.item_iv_check).setVisibility(View.VISIBLE);
            } else {
                helper.<ImageView>getView(R.id.item_iv_check).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, Tip item) {
        if (item != null) {
            helper.<TextView>getView(R.id.item_tv_address).setText(item.getName());
        }
        if (helper.getAdapterPosition() == checkIndex) {
            helper.<ImageView>getView(R.id.item_iv_check).setVisibility(View.VISIBLE);
        } else {
            helper.<ImageView>getView(R.id.item_iv_check).setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already picked does nothing, so a choice cannot be
                // cleared by tapping it again; resetSelection clears it.
                if (helper.getAdapterPosition() == checkIndex) {
                    return;
                }
                if (checkIndex >= 0) {
                    // The old row is unchecked before the new one is checked, and checkIndex is
                    // updated last, after both refreshes are queued.
                    notifyItemChanged(checkIndex, false);
                }
                notifyItemChanged(helper.getAdapterPosition(), true);
                checkIndex = helper.getAdapterPosition();
            }
        });
    }

    public void resetSelection() {
        checkIndex = -1;
        notifyDataSetChanged();
    }

    public String getSelectedAddress() {
        // The range check keeps a stale index, for example after the data shrank, from reading
        // past the list; it then returns null as if nothing were picked.
        if (checkIndex >= 0 && checkIndex < getItemCount()) {
            return getItem(checkIndex).getName();
        }
        return null;
    }
}
