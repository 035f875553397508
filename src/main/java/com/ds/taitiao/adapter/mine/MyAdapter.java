/*
 * RecyclerView adapter for a friends list in which each row is a SwipeLayout with one action
 * button revealed by swiping. When a swipe starts opening a row other than menuPos, hideAllMenu
 * rebinds menuPos with a payload, and the payload branch of onBindViewHolder only closes that
 * row's menu. Row taps and action taps reach the host through OnItemClickListener, and
 * notifyItemRemovedAt removes a row from the backing list and rebinds the rows after it. The type
 * value set by setType controls both swiping and the role label, so it should be set before rows
 * bind.
 */
package com.ds.taitiao.adapter.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.mine.FriendBean;

import java.util.Iterator;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * With TYPE_FOLLOWING the role label is shown, and with TYPE_FOLLOWER swiping is disabled; the
     * default of 0 allows swiping and hides the role label.
     */
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FOLLOWER = 2;
    private int type = 0;
    /**
     * Position of the row whose menu last finished opening; -1 means none, so hideAllMenu does
     * nothing. It is not reset when a menu closes.
     */
    private int menuPos = -1;

    private List<FriendBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Text shown on the action button of every row.
     */
    private String swipeMenuText;

    public MyAdapter(Context mContext, @NonNull String swipeMenuText, List<FriendBean> list) {
        this.mContext = mContext;
        this.swipeMenuText = swipeMenuText;
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout layout;
        TextView tvOperation;
        ImageView ivHeadPortrait;
        TextView tvName;
        TextView tvRole;

        ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            layout = itemView.findViewById(R.id.layout);
            ivHeadPortrait = itemView.findViewById(R.id.head_portrait);
            tvName = itemView.findViewById(R.id.name);
            tvOperation = itemView.findViewById(R.id.operation);
            tvRole = itemView.findViewById(R.id.tv_role);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the item layout's top view are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_my, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload is treated as the close request sent by hideAllMenu, so only the
        // swipe menu is closed and the row's content is left as it is.
        if (payloads != null && !payloads.isEmpty()) {
            holder.swipeLayout.close();
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A one-element array lets the anonymous listeners change the flag; it is created per
        // bind, so it tracks only this binding of the row.
        final boolean[] isOpen = {false};
        holder.tvOperation.setText(swipeMenuText);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row whose menu is open closes the menu instead of reporting an item
                // click.
                if (isOpen[0]) {
                    holder.swipeLayout.close();
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position);
                    }
                }
            }
        });
        holder.tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, this does not check for null, so a listener must be set
                // before an action button is tapped.
                onItemClickListener.onItemSwipeMenuClickListener(position);
            }
        });
        holder.swipeLayout.setSwipeEnabled(type != TYPE_FOLLOWER);
        // Holders are reused, so listeners from earlier binds are removed first; otherwise they
        // would still fire with their old positions.
        holder.swipeLayout.removeAllSwipeListener();
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Starting to open a row other than menuPos closes the previously opened row
                // through the payload path.
                if (menuPos != position) {
                    hideAllMenu();
                }
                isOpen[0] = true;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                isOpen[0] = true;
                // menuPos is recorded only once the menu is fully open.
                menuPos = position;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                isOpen[0] = false;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                isOpen[0] = false;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        //头像
        GlideApp.with(holder.ivHeadPortrait)
                .load(list.get(position).getProtrait())
                .asAvatar()
                .into(holder.ivHeadPortrait);
        holder.tvName.setText(list.get(position).getNick_name());

        if (type == TYPE_FOLLOWING) {
            holder.tvRole.setVisibility(View.VISIBLE);
            // Role 0 is shown as individual and 1 as merchant; any other value leaves the text as
            // it was.
            switch (list.get(position).getRole()) {
                case 0://个人
                    holder.tvRole.setText("个人");
                    break;
                case 1://商家
                    holder.tvRole.setText("商家");
                    break;
                default:
                    break;
            }
        } else {
            holder.tvRole.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the bean's id for that position, or 0 when there is no list.
        return null == list ? 0 : list.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null for a null or empty list, or when pos is at or past the end.
     */
    public FriendBean getItem(int pos) {
        if (null == list || list.isEmpty() || pos >= list.size()) {
            return null;
        }
        return list.get(pos);
    }

    /**
     * The row is removed from the data first, and then the rows from pos to the end are rebound so
     * their captured positions are refreshed. For example, removing position 1 of 5 leaves 4
     * items, and the range (1, 3) rebinds positions 1 to 3.
     */
    public void notifyItemRemovedAt(int pos) {
        delData(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount() - pos);
    }

    /**
     * Returns the row's role, or 0 when the list is null or pos is out of range.
     */
    public int getType(int pos) {
        return null == list || pos >= list.size() ? 0 : list.get(pos).getRole();
    }

    public void hideAllMenu() {
        if (menuPos >= 0) {
            // The payload true routes the rebind to the close-only branch of onBindViewHolder.
            notifyItemChanged(menuPos, true);
        }
    }

    /**
     * Reads the id at pos and removes the first element with an equal id, comparing null ids as
     * equal; if ids repeat, the earliest match is removed even when it is not at pos.
     */
    private void delData(int pos) {
        for (Iterator<FriendBean> iterator = list.iterator(); iterator.hasNext();) {
            FriendBean friendBean = iterator.next();
            Long id = list.get(pos).getId();
            // ids are boxed Longs, so compare by value
            if (id == null ? friendBean.getId() == null : id.equals(friendBean.getId())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Callbacks to the host: one for the swipe action button and one for a tap on a row whose menu
     * is closed.
     */
    public interface OnItemClickListener {
        void onItemSwipeMenuClickListener(int position);

        void onItemClickListener(int position);
    }
}
