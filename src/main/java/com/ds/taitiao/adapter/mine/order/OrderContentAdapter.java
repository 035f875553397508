/*
 * Binds each order in a list: shop avatar and name, a status label, up to three action buttons
 * chosen by the order's state, a nested list of its goods, and the count and total line. Button
 * taps are registered as child clicks, so the host's child-click listener receives the view id and
 * must interpret it by the order's state. Tapping a goods row opens OrderDetailActivity for that
 * order.
 */
package com.ds.taitiao.adapter.mine.order;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.activity.mine.order.OrderDetailActivity;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 订单列表适配器
**/
public class OrderContentAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {

    public OrderContentAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {

        final ImageView ivImage=helper.getView(R.id.iv_image);
        TextView tvNumber=helper.getView(R.id.tv_number);
        TextView tvStatus=helper.getView(R.id.tv_status);
        RecyclerView recyclerview=helper.getView(R.id.recyclerview);
        TextView tvInfo=helper.getView(R.id.tv_info);
        TextView tvTotal=helper.getView(R.id.tv_total);

        LinearLayout llControl=helper.getView(R.id.ll_control);
        TextView tvControl1=helper.getView(R.id.tv_control1);
        TextView tvControl2=helper.getView(R.id.tv_control2);
        TextView tvControl3=helper.getView(R.id.tv_control3);

        //店铺头像
        if (!TextUtils.isEmpty(item.getShop_pic())){
            ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(mContext,item.getShop_pic(),ivImage);
        }else {
            // GONE removes the avatar's space when the order has no shop picture.
            ivImage.setVisibility(View.GONE);
        }
        //店铺名称
        tvNumber.setText(item.getShop_name()==null?"":item.getShop_name());
        //根据类型显示状态和可以执行的动作
        if (item.getState()==0){

            // States 0 to 3 show action buttons: 0 pay and cancel, 1 remind shipment, 2 confirm
            // receipt, view logistics and buy again, 3 review and buy again. States 4 to 8 and
            // unknown values hide the bar, and 9 to 14 show only the third button as view details.
            tvStatus.setText("待支付");
            // Every branch that shows the bar sets all three buttons' visibility, because a
            // recycled row would otherwise keep the previous order's settings; branches that hide
            // the bar need not touch them.
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.VISIBLE);
            tvControl2.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the unused slot's width, so the shown buttons stay in the same
            // places from row to row.
            tvControl3.setVisibility(View.INVISIBLE);
            tvControl1.setText("立即支付");
            tvControl2.setText("取消订单");

        }else if (1==item.getState()){

            tvStatus.setText("待发货");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.VISIBLE);
            tvControl2.setVisibility(View.INVISIBLE);
            tvControl3.setVisibility(View.INVISIBLE);
            tvControl1.setText("提醒发货");

        }else if (2==item.getState()){

            tvStatus.setText("待收货");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.VISIBLE);
            tvControl2.setVisibility(View.VISIBLE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl1.setText("确认收货");
            tvControl2.setText("查看物流");
            tvControl3.setText("再次购买");

        }else if (3==item.getState()){

            tvStatus.setText("待评价");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.VISIBLE);
            tvControl2.setVisibility(View.VISIBLE);
            tvControl3.setVisibility(View.INVISIBLE);
            tvControl1.setText("立即评价");
            tvControl2.setText("再次购买");

        }else if (4==item.getState()){

            tvStatus.setText("取消中");
            llControl.setVisibility(View.GONE);

        }else if (5==item.getState()){

            tvStatus.setText("已取消");
            llControl.setVisibility(View.GONE);

        }else if (6==item.getState()){

            tvStatus.setText("取消失败");
            llControl.setVisibility(View.GONE);

        }else if (7==item.getState()){

            tvStatus.setText("已评价");
            llControl.setVisibility(View.GONE);

        }else if (8==item.getState()){

            tvStatus.setText("已关闭");
            llControl.setVisibility(View.GONE);

        }else if (9==item.getState()){

            tvStatus.setText("退货中");
            llControl.setVisibility(View.VISIBLE);
            // GONE here, unlike INVISIBLE in states 0 to 3, removes the first two buttons' space.
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");

        }else if (10==item.getState()){

            tvStatus.setText("退货成功");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");

        }else if (11==item.getState()){

            tvStatus.setText("退货失败");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");

        }else if (12==item.getState()){

            tvStatus.setText("退款中");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");

        }else if (13==item.getState()){

            tvStatus.setText("退款成功");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");

        }else if (14==item.getState()){

            tvStatus.setText("退款失败");
            llControl.setVisibility(View.VISIBLE);
            tvControl1.setVisibility(View.GONE);
            tvControl2.setVisibility(View.GONE);
            tvControl3.setVisibility(View.VISIBLE);
            tvControl3.setText("查看详情");
        }else {
            // Unknown states clear the label as well, since a recycled row could still show the
            // previous order's status.
            tvStatus.setText("");
            llControl.setVisibility(View.GONE);
        }
        // The host tells the buttons apart only by view id, so one id means different actions in
        // different states: tv_control1 is pay in state 0 and confirm receipt in state 2.
        helper.addOnClickListener(R.id.tv_control1);
        helper.addOnClickListener(R.id.tv_control2);
        helper.addOnClickListener(R.id.tv_control3);

        // The goods are copied into a new list so a null goods list binds as an empty one.
        List<GoodsBean> list=new ArrayList<>();
        if (item.getGoodsList()!=null){
            list.addAll(item.getGoodsList());
        }

        // A new inner adapter is built on every bind, so its item click captures this bind's
        // order.
        OrderGoodsListAdapter adapter=new OrderGoodsListAdapter(R.layout.item_order_list_goods,list);

        //商品行条目的点击事件，跳转到订单详情
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Every goods row opens the same order's detail screen, passing the order id under
                // "dataid"; the tapped row's position is not used.
                mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("dataid",item.getId()));

            }
        });

        // The nested list refuses scrolling in both directions, so touch scrolling is left to the
        // outer list.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        //商品行点击事件
        helper.addOnClickListener(R.id.recyclerview);

        recyclerview.setAdapter(adapter);

        tvInfo.setText("共"+item.getGoods_count()+"件商品,　合计:　￥");
        tvTotal.setText(String.valueOf(item.getActual_money()));

    }


}
