/*
 * Lists sign-in reward records under a blank spacer row, showing the points earned and the time
 * for each record. Position 0 is always the spacer, so each record sits one position below its
 * list index, and getItemCount, getItemViewType and onBindViewHolder all rely on that one-row
 * shift.
 */
package com.ds.taitiao.adapter.mine.sign_in;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.bean.mine.SignListBean;

import java.util.List;

public class RewardRecordAdapter extends RecyclerView.Adapter<RewardRecordAdapter.ViewHolder> {

    /**
     * View type values; the ViewHolder constructor tests type > 0, so ITEM must stay above HEADER.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private Context context;
    private List<SignListBean> list;

    public RewardRecordAdapter(Context context, List<SignListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;
        if (type == ITEM) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_reward_record, null);
        } else {
            // The header is a plain empty view dp_16 tall that only adds space above the first
            // record.
            view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_16)));
        }

        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == HEADER) {
            return;
        }

        // Converts the adapter position into a list index by removing the header; for a list of 3,
        // positions 1 to 3 map to indexes 0 to 2.
        i -= 1;

        // The last record hides its divider; INVISIBLE keeps the space the line takes, so the last
        // row has the same height as the rest.
        if (i == list.size() - 1) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        viewHolder.tvContent.setText(String.format("完成签到获得%d积分", list.get(i).getPoint()));
        viewHolder.tvTime.setText(list.get(i).getTimeStr());
    }

    @Override
    public int getItemCount() {
        // A null list still counts the header, so the adapter shows only the spacer and never
        // reads the list.
        return list != null ? 1 + list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View line;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            // Only record rows look up their child views; the header holder leaves all three
            // fields null, and onBindViewHolder returns before touching them.
            if (type > 0) {
                line = itemView.findViewById(R.id.line);
                tvTime = itemView.findViewById(R.id.time);
                tvContent = itemView.findViewById(R.id.content);
            }
        }
    }
}
