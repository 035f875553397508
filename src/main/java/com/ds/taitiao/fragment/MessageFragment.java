/*
 * Message screen with three tabs (system, service and chat) over a paging view. initViews pushes
 * the stored user's id, nickname and portrait into CommonUtils when an id exists, pads the toolbar
 * below the status bar, binds the tab views and builds the three child fragments. Tab clicks and
 * swipes both go through setSelect, which restyles the headers, so the page order in getFragments,
 * the indices in onClick and the cases in setSelect must stay aligned. Every tap on the service
 * tab also opens a customer-service chat through RongIM.
 */
package com.ds.taitiao.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.adapter.BaseFragmentAdapter;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.customview.CustomScrollViewPager;
import com.ds.taitiao.fragment.message.MessageChatFragment;
import com.ds.taitiao.fragment.message.MessageServiceFragment;
import com.ds.taitiao.fragment.message.MessageSystemFragment;
import com.ds.taitiao.util.DensityUtils;
import com.ds.taitiao.util.UserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息fragment
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in initViews and given top padding there so its content sits below the status bar.
     */
    LinearLayout toolbarLayout;

    TextView tvSystem, tvService, tvChat;
    ImageView ivSystem, ivService, ivChat;
    LinearLayout llSystem, llService, llChat;
    CustomScrollViewPager viewpager;

    /**
     * Kept between getFragments calls: created on the first call, then refilled through
     * setFragments instead of being replaced.
     */
    private BaseFragmentAdapter fragmentAdapter;

    public MessageFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // User info is synced only when a stored user with a non-empty id exists.
        UserInfoBean userInfoBean = new UserInfo(mContext).getUserinfo();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getId())) {
            CommonUtils.setUserInfo(userInfoBean.getId(), userInfoBean.getNick_name(), userInfoBean.getProtrait());
        }

        toolbarLayout = root.findViewById(R.id.layout_toolbar);
        // Top padding is the status-bar height plus dp_6; for example a 60px status bar and an
        // 18px dp_6 give 78px.
        toolbarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0);

        tvSystem = root.findViewById(R.id.tv_system);
        ivSystem = root.findViewById(R.id.iv_system);
        llSystem = root.findViewById(R.id.ll_system);

        tvService = root.findViewById(R.id.tv_service);
        ivService = root.findViewById(R.id.iv_service);
        llService = root.findViewById(R.id.ll_service);

        tvChat = root.findViewById(R.id.tv_chat);
        ivChat = root.findViewById(R.id.iv_chat);
        llChat = root.findViewById(R.id.ll_chat);

        viewpager = root.findViewById(R.id.viewpager);

        llSystem.setOnClickListener(this);
        llService.setOnClickListener(this);
        llChat.setOnClickListener(this);

        // Must run after the pager and tab views are bound, because it sets the adapter and calls
        // setSelect.
        getFragments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_system://系统消息
                // The guard skips redundant work; when the page does change, setCurrentItem also
                // fires onPageSelected, which calls setSelect again with the same index.
                if (viewpager.getCurrentItem()!= 0) {
                    setSelect(0);
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.ll_service://在线客服
                // Selects its page like the other tabs, then opens the customer-service chat.
                if (viewpager.getCurrentItem() != 1) {
                    setSelect(1);
                    viewpager.setCurrentItem(1);
                }
                // Runs on every tap, including when page 1 is already showing.
                openService();
                break;
            case R.id.ll_chat://聊天
                if (2 != viewpager.getCurrentItem()) {
                    setSelect(2);
                    viewpager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * List order fixes the page indices: 0 is system, 1 is service and 2 is chat, matching onClick
     * and setSelect.
     */
    private void getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MessageSystemFragment());
        fragmentList.add(new MessageServiceFragment());
        fragmentList.add(new MessageChatFragment());
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList);
        } else {
            fragmentAdapter.setFragments(getChildFragmentManager(), fragmentList);
        }
        viewpager.setAdapter(fragmentAdapter);
        // The listener is registered before setSelect(0), so the headers match the pager's first
        // page from the start.
        setPageChangeListener();
        setSelect(0);
    }

    //滑动监听
    private void setPageChangeListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab styling in step with swipes.
                setSelect(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The selected tab gets a visible indicator, #333333 text and 18sp; the other two get grey
     * #999999 text at 14sp and INVISIBLE indicators, which keep their layout space so the headers
     * do not shift. Any other position changes nothing.
     */
    private void setSelect(int position) {
        switch (position) {
            case 0:
                ivSystem.setVisibility(View.VISIBLE);
                ivService.setVisibility(View.INVISIBLE);
                ivChat.setVisibility(View.INVISIBLE);

                tvSystem.setTextColor(Color.parseColor("#333333"));
                tvService.setTextColor(Color.parseColor("#999999"));
                tvChat.setTextColor(Color.parseColor("#999999"));

                tvSystem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvService.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 1:
                ivSystem.setVisibility(View.INVISIBLE);
                ivService.setVisibility(View.VISIBLE);
                ivChat.setVisibility(View.INVISIBLE);

                tvSystem.setTextColor(Color.parseColor("#999999"));
                tvService.setTextColor(Color.parseColor("#333333"));
                tvChat.setTextColor(Color.parseColor("#999999"));

                tvSystem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvService.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 2:
                ivSystem.setVisibility(View.INVISIBLE);
                ivService.setVisibility(View.INVISIBLE);
                ivChat.setVisibility(View.VISIBLE);

                tvSystem.setTextColor(Color.parseColor("#999999"));
                tvService.setTextColor(Color.parseColor("#999999"));
                tvChat.setTextColor(Color.parseColor("#333333"));

                tvSystem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvService.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            default:
                break;
        }
    }

    private void openService() {
        // The chat uses a fixed nickname, a fixed service id and a fixed title, so every user
        // reaches the same service channel.
        CSCustomServiceInfo info = new CSCustomServiceInfo.Builder().
                nickName("融云").build();
        RongIM.getInstance().startCustomerServiceChat(mContext, "service", "系统客服", info);
    }
}
