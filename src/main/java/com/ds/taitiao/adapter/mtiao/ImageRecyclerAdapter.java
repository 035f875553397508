/*
 * Shows a grid of picked image or video paths, local or remote, with a remove button on each item
 * and an optional trailing add button. mItemList holds the shown paths and imagePathList is
 * refreshed as a copy after each change. showAddButton decides whether the last position is the
 * add footer, and getItemCount, getItemViewType and getSelectedCount all depend on it. Paths can
 * be joined into one string with the shared separator and split back apart, which lets a selection
 * be stored and restored. Callers register listeners for add, item click and removal.
 */
package com.ds.taitiao.adapter.mtiao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;
import com.ds.taitiao.common.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> {

    /**
     * Footer marks the add-button row, which, when shown, is always the last position.
     */
    private static final int TYPE_ITEM   = 0x01;
    private static final int TYPE_FOOTER = 0x02;

    private boolean isVideo;//是视频吗
    private int maxImgCount;//最多图片张数
    private boolean showAddButton;//显示结尾添加按钮
    private Context mContext;
    //图片路径集合，可能是网络图片，也可能是本地路径
    private List<String> mItemList;
    /**
     * Refreshed from mItemList after each add, set and removal, so both lists hold the same paths
     * in the same order.
     */
    private List<String> imagePathList;//图片地址集合的副本
    private OnAddButtonClick mListener;
    private OnItemClickListener mItemClickListener;
    private OnItemRemoveCallback mItemRemoveCallback;

    public ImageRecyclerAdapter(Context context) {
        isVideo = false;
        // By default up to 9 images can be picked and the add button is shown.
        maxImgCount = 9;
        this.mContext = context;
        this.mItemList = new ArrayList<>();
        this.imagePathList = new ArrayList<>();
        this.showAddButton = true;
    }

    public ImageRecyclerAdapter(Context context, boolean isVideo) {
        this(context);
        this.isVideo = isVideo;
        showAddButton = true;
        // Video mode allows one item only.
        maxImgCount = 1;
    }

    public ImageRecyclerAdapter(Context context, int maxSize) {
        this(context);
        showAddButton = true;
        this.maxImgCount = maxSize;
    }

    public ImageRecyclerAdapter(Context context, int maxSize, boolean isVideo) {
        this(context);
        this.maxImgCount = maxSize;
        showAddButton = true;
        this.isVideo = isVideo;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths and the add button shown, the count is 4 and only position 3 is the footer;
        // with the button off, every position is an item.
        return position == getItemCount()-1 && showAddButton ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_recycler_footer, parent, false), viewType);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.itme_image_recycler, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_FOOTER) {
            // When the selection is full the add icon is hidden, but the footer row still takes
            // its slot in the grid.
            if (getSelectedCount() < maxImgCount) {
                holder.ivAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivAdd.setVisibility(View.GONE);
            }
            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddButtonClick();
                    }
                }
            });
            return;
        }

        if (isVideo) {
            holder.ivVideo.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideo.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is captured at bind time; every change here calls
                    // notifyDataSetChanged, which binds items again with their current positions.
                    mItemClickListener.onItemClick(mItemList.get(position), position, isVideo);
                }
            }
        });
        GlideApp.with(holder.ivImg)
                .load(mItemList.get(position))
                .skipMemoryCache(true)
                .into(holder.ivImg);
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemRemoveCallback != null) {
                    // The callback runs before the removal, so the listener sees the item still in
                    // the list at that position.
                    mItemRemoveCallback.onItemRemove(position);
                }
                removeImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (showAddButton) {
            // One extra slot is counted for the add footer, so even a null or empty list gives a
            // count of 1 and shows the button.
            return mItemList != null ? (mItemList.size() + 1) : 1;
        }
        return  (null == mItemList)? 0 : mItemList.size();
    }

    /**
     * 获取指定位置的图片路径
     *
     * @param position 指定位置
     * @return 路径
     */
    public String getItem(int position) {
        if (mItemList == null || mItemList.isEmpty()) {
            return null;
        }
        // A position at or past the end, such as the footer position, gives null instead of
        // throwing.
        if (position >= mItemList.size()) {
            return null;
        }
        return mItemList.get(position);
    }

    /**
     * 添加图片
     *
     * @param list 选中的图片集合
     */
    public void addItems(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        //去除重复的图片地址
        for (String s : list) {
            // Drops any current entry equal to an incoming path before appending, so a path picked
            // again moves to the end instead of appearing twice; with [a, b] plus [b, c] the
            // result is [a, b, c]. Duplicates inside the incoming list itself are kept, and
            // showAddButton is not recalculated here.
            for (Iterator<String> iterator = mItemList.iterator(); iterator.hasNext(); ) {
                String path = iterator.next();
                if (path.equals(s)) {
                    iterator.remove();
                }
            }
        }
        mItemList.addAll(list);
        imagePathList.clear();
        imagePathList.addAll(mItemList);

        notifyDataSetChanged();
    }

    /**
     * 获取url图片个数
     */
    public int getUrlImageCount(){

        int count = 0;
        if (mItemList != null && mItemList.size() > 0) {
            for (String url : mItemList) {
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    count ++ ;
                }
            }
        }
        return count;
    }

    //添加图片
    public void setItems(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }

        //去除非网络图片地址
        for (Iterator<String> iterator = mItemList.iterator(); iterator.hasNext(); ) {
            String path = iterator.next();
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                iterator.remove();
            }
        }
        mItemList.addAll(list);
        imagePathList.clear();
        imagePathList.addAll(mItemList);

        notifyDataSetChanged();
    }

    public void clearData() {
        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }
        mItemList.clear();
        // After clearing, the add button comes back whenever maxImgCount is above zero.
        showAddButton = mItemList.size() < maxImgCount;
        notifyDataSetChanged();
    }

    public void setOnAddButtonClickListener(OnAddButtonClick listener) {
        this.mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemRemoveCallback(OnItemRemoveCallback callback) {
        this.mItemRemoveCallback = callback;
    }

    /**
     * 获取图片集合
     */
    public List<String> getSelectedItems() {
        // Returns the adapter's own list, so changes made by the caller show up in the adapter
        // without any notify call.
        return mItemList;
    }

    /**
     * 获取路径，如果有多个图片以分隔符连接
     *
     * @return 路径集合
     */
    public String getSelectedItemPaths() {
        if (mItemList == null || mItemList.isEmpty()) {
            return null;
        }
        if (mItemList.size() == 1) {
            return mItemList.get(0);
        }
        StringBuilder builder =  new StringBuilder();
        for (String s : mItemList) {
            builder.append(s);
            // Each path is followed by the separator, and the last character is then cut, which
            // removes the whole trailing separator when it is one character long; [a, b] gives "a"
            // + SEP + "b".
            builder.append(Constants.INSTANCE.getSEPARATOR());
        }
        builder.deleteCharAt(builder.length() - 1);
        String result = builder.toString();
        builder.setLength(0);
        return result;
    }

    public List<String> getImageListByUrls(String urls){

        // Null or empty input gives null rather than an empty list.
        if (TextUtils.isEmpty(urls)) {
            return null;
        }

        List<String> imageList = new ArrayList<>();

        if (!urls.contains(Constants.INSTANCE.getSEPARATOR())) {
            if(null == imageList){
                imageList = new ArrayList<>();
            }
            imageList.add(urls);
        } else {
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces.
            String[] paths = urls.split(Constants.INSTANCE.getSEPARATOR());
            imageList.addAll(Arrays.asList(paths));
        }

        return imageList;

    }

    /**
     * 设置图片
     *
     * @param urls 图片路径，如果有多张图片以分隔符连接
     */
    public void setSelectedImages(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        // Replaces the whole selection, unlike addItems and setItems, which keep earlier entries.
        mItemList.clear();
        if (!urls.contains(Constants.INSTANCE.getSEPARATOR())) {
            if (mItemList == null) {
                mItemList = new ArrayList<>();
            }
            mItemList.add(urls);
        } else {
            String[] paths = urls.split(Constants.INSTANCE.getSEPARATOR());
            mItemList.addAll(Arrays.asList(paths));
        }

        imagePathList.clear();
        imagePathList.addAll(mItemList);
        // The add button stays only while there is room; with maxImgCount 9 and 9 paths it is
        // turned off, so no footer row is shown.
        showAddButton = mItemList.size() < maxImgCount;
        notifyDataSetChanged();
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public int getMaxImgCount() {
        return maxImgCount;
    }

    public void setMaxImgCount(int size) {
        this.maxImgCount = size;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideo(boolean video, int maxSize) {
        isVideo = video;
        this.maxImgCount = maxSize;
    }

    public int getSelectedCount() {
        // Subtracts the footer slot so the result is the number of paths only.
        return isShowAddButton() ? getItemCount() - 1 : getItemCount();
    }

    private void removeImage(int pos) {
        Iterator<String> iterator = mItemList.iterator();
        // Every entry equal to the tapped path is removed from both lists, not just the one at
        // this position.
        String path = mItemList.get(pos);
        while (iterator.hasNext()) {
            if (path.equals(iterator.next())) {
                iterator.remove();
            }
        }
        iterator = imagePathList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(path)) {
                iterator.remove();
            }
        }
        // And binds tighter than or, so the button shows when a video selection became empty or
        // when the list is below the limit.
        showAddButton = isVideo && mItemList.isEmpty() || mItemList.size() < maxImgCount;
        // Any removal switches the adapter back to image mode, so items added later are not
        // flagged as video.
        isVideo = false;//删除后重置为非视频
        notifyDataSetChanged();
    }

    public interface OnItemRemoveCallback {
        void onItemRemove(int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(String path, int pos, boolean isVideo);
    }

    public interface OnAddButtonClick {
        void onAddButtonClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivRemove;
        ImageView ivVideo;
        ImageView ivAdd;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            // Only the views of the holder's own type are looked up; the others stay null and are
            // not used for that type.
            if (type == TYPE_ITEM) {
                ivImg = itemView.findViewById(R.id.item_iv_img);
                ivRemove = itemView.findViewById(R.id.item_iv_remove);
                ivVideo = itemView.findViewById(R.id.item_iv_video);
            } else {
                ivAdd = itemView.findViewById(R.id.iv_add);
            }
        }
    }
}
