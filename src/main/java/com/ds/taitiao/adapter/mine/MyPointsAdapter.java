/*
 * RecyclerView adapter for a points list: the number of rows follows the size of the list passed
 * in, and each row inflates item_my_points and looks up its time, type and points text views in
 * the ViewHolder.
 */
package com.ds.taitiao.adapter.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.taitiao.R;

import java.util.List;

/**
 * 我的积分
 */

public class MyPointsAdapter extends RecyclerView.Adapter<MyPointsAdapter.ViewHolder> {

    /**
     * Raw list whose only use here is its size; a null list gives a row count of zero.
     */
    private List list;

    public MyPointsAdapter(List list) {
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvType;
        TextView tvPoints;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.time);
            tvType = itemView.findViewById(R.id.type);
            tvPoints = itemView.findViewById(R.id.points);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the item layout's top view are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_my_points, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }
}
