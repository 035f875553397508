/*
 * Shows friend requests in a RecyclerView and lets the user accept or refuse the pending ones.
 * Each row's state lives in the bean's pass value. A full bind draws the avatar, name and status.
 * Accepting or refusing posts the choice to the server; on success it sends notifyItemChanged a
 * payload, which the payload bind writes into the bean before redrawing only the status area. Rows
 * can also be removed by position or by user id, through delData followed by the removal
 * notifications, and the host learns of row taps through an OnItemClickListener.
 */
package com.ds.taitiao.adapter.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.FriendBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.param.mine.ApplyOperateParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新的朋友条目适配器
 **/
public class NewFriendsAdapter extends RecyclerView.Adapter<NewFriendsAdapter.ViewHolder> {

    /**
     * Pass values as read from a bean: 0 is drawn as added, NEW (2) as a pending request with
     * buttons, and any other value as refused; ACCEPTED is also the type sent for an accept.
     */
    private static final int ADDED = 0;
    private static final int NEW = 2;
    private static final int ACCEPTED = 1;

    /**
     * Operation type constants: the refuse button sends REFUESD, while the accept button sends
     * ACCEPTED rather than REJECT.
     */
    private static final int REFUESD = 2;
    private static final int REJECT = 1;

    private OnItemClickListener mItemClickListener;

    private List<FriendBean> list;
    private Context         context;


    public NewFriendsAdapter(Context context, List<FriendBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with a null root leaves the item layout's root parameters unapplied, so the
        // RecyclerView gives the row its layout manager's default parameters.
        View view = View.inflate(parent.getContext(),R.layout.item_new_friends, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  final int position) {

        //设置头像
        GlideApp.with(holder.ivHeadPortrait)
                .load(list.get(position).getProtrait())
                .asAvatar()
                .into(holder.ivHeadPortrait);
        //设置名字
        holder.tvName.setText(list.get(position).getNick_name());

        // Buttons and status text depend only on the bean's pass value, which is why the payload
        // bind can redraw them alone.
        setShowStatus(holder, position);

        // The listener keeps the position given to this bind; after a removal, the range rebind
        // replaces it for the rows that moved up.
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(list.get(position), position);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position, @NonNull List<Object> payloads) {

        // An empty payload list means a full rebind; otherwise the first payload is the pass value
        // sent by doOperation.
        if (payloads==null||payloads.isEmpty()){

            onBindViewHolder(holder,position);
        }else {

            // The payload is the boxed int given to notifyItemChanged, so the cast unboxes it;
            // storing it in the bean keeps later full binds in step with the redrawn status.
            int pass = (int) payloads.get(0);

            list.get(position).set_pass(pass);

            setShowStatus(holder, position);

        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener Listener) {

        mItemClickListener = Listener;

    }


    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(FriendBean friendBean, int position);
    }

    /**
     * 移除某个位置的条目并刷新
     * @param position
     */
    public void notifyItemRemovedAt(int position) {

        // Data is removed before notifyItemRemoved so the adapter's count already matches what the
        // RecyclerView expects after the removal.
        delData(position);
        notifyItemRemoved(position);

        // Rebinding every row from the removed position to the end refreshes the positions
        // captured by their click listeners, which would otherwise point one past their new index.
        notifyItemRangeChanged(position, getItemCount() - position);

    }

    /**
     * 移除指定id的条目并刷新
     * @param userid
     */
    public void notifyItemRemovedAt(long userid) {

        // position counts the beans before the first one with a matching id. The id must be in the
        // list, since with no match the loop ends with position equal to the list size, past the
        // last element.
        int position=0;
        for (FriendBean bean : list) {

            if (bean.getId()==userid){

                break;

            }

            position++;

        }

        delData(position);
        notifyItemRemoved(position);

        notifyItemRangeChanged(position, getItemCount() - position);

    }

    /**
     * 处理某个好友申请
     * @param friend_id
     * @param type
     */
    private void doOperation(final Long friend_id ,final int position, final int type) {
        // The sign is computed last from the filled parameter object, so it covers user id, friend
        // id and type; a field set after it would not be part of the sign.
        ApplyOperateParam param=new ApplyOperateParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setFriend_id(friend_id);
        param.setType(type);
        param.setSign(CommonUtils.getMapParams(param));

        Call<ApiResult<Object>> result = OkHttpUtils.buildRetrofit()
                .create(ApiService.Common.class)
                .postData("user/friendsApplyOpeate", CommonUtils.getPostMap(param));

        result.enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {

                // The response body goes to OkhttpResultHandler, which reports through the
                // listener below; transport failures arrive in onFailure instead.
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> data) {

                        // Sends 0 for an accept and 1 for a refusal: an accept sends type 1, so
                        // the payload is 0, the payload bind stores 0 and the row then reads
                        // "已添加".
                        notifyItemChanged(position,type==ACCEPTED?0:1);

                        // Type 1, sent for an accept, matches case REJECT because both constants
                        // are 1, and shows the agree toast; type 2 shows the refuse toast.
                        switch (type){

                            case REJECT:

                                ToastUtil.INSTANCE.show( "已同意好友请求");

                                break;
                            case REFUESD:

                                ToastUtil.INSTANCE.show( "已拒绝好友请求");

                                break;

                                default:
                        }

                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.INSTANCE.show( "网络连接失败");

                    }

                    @Override
                    public void onError(@NotNull String code, @NotNull String message) {

                        ToastUtil.INSTANCE.show( message);

                    }

                    @Override
                    public void onRequestFinish(boolean isTokenErr) {

                    }
                });
            }
            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable t) {

                ToastUtil.INSTANCE.show( t.getMessage());

            }
        });


    }

    /**
     * 处理是否显示是同意还是拒绝
     * @param viewHolder
     * @param position
     */
    private void setShowStatus(final ViewHolder viewHolder, final int position) {
        // Only pending requests (pass value 2) get the buttons. Their listeners are set on each
        // bind and read the bean at the bound position when clicked.
        if (list.get(position).is_pass()==REFUESD){

            viewHolder.ivAgree.setVisibility(View.VISIBLE);
            // The refuse button copies the agree button's visibility in both branches, so the two
            // show or hide together.
            viewHolder.ivRefuse.setVisibility(viewHolder.ivAgree.getVisibility());
            viewHolder.tvStatus.setVisibility(View.GONE);

            viewHolder.ivAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    doOperation(list.get(position).getId(),position,ACCEPTED);

                }
            });
            viewHolder.ivRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    doOperation(list.get(position).getId(),position,REFUESD);

                }
            });

        }else {
            viewHolder.ivAgree.setVisibility(View.GONE);
            viewHolder.ivRefuse.setVisibility(viewHolder.ivAgree.getVisibility());
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            // Pass value 0 reads as added; every other value reaching this branch reads as
            // refused.
            viewHolder.tvStatus.setText(list.get(position).is_pass()==ADDED?"已添加":"已拒绝");
        }
    }

    /**
     * 按响应的位置删除集合的数据
     * @param position
     */
    private void delData(int position){
        // Removes the first bean whose id equals that of the bean at position, so with duplicate
        // ids an earlier entry can be removed instead of the one at position; break stops after
        // one removal.
        Iterator<FriendBean> iterator = list.iterator();
        while (iterator.hasNext()) {

            FriendBean friendBean = iterator.next();
            if (list.get(position).getId()==friendBean.getId()) {

                iterator.remove();
                break;
            }
        }
    }


    /**
     * Holds a row's views, looked up once per inflated view so binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHeadPortrait;
        TextView  tvName;
        TextView tvStatus;
        ImageView ivAgree;
        ImageView ivRefuse;

        ViewHolder(View itemView) {
            super(itemView);

            ivHeadPortrait = (ImageView) itemView.findViewById(R.id.head_portrait);
            tvName = (TextView) itemView.findViewById(R.id.name);
            ivAgree = (ImageView) itemView.findViewById(R.id.agree);
            ivRefuse = (ImageView) itemView.findViewById(R.id.refuse);
            tvStatus = (TextView) itemView.findViewById(R.id.status);
        }
    }


}
