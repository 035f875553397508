/*
 * Loads a user's published social posts from the server page by page and passes them to the
 * attached post view. Two fields hold the paging state across calls: the current offset and
 * whether more items exist. A reload resets both. The request is signed after its fields are
 * filled. The callback ends the view's refresh, shows errors as toasts, and on success either
 * replaces or appends the list depending on whether the offset was zero.
 */
package com.ds.taitiao.presenter.mine;

import com.ds.taitiao.R;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.modeview.mine.IPostFragment;
import com.ds.taitiao.param.mine.GetUserSocialParam;
import com.ds.taitiao.presenter.BasePresenter;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.mine.MyPublishResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class MySocialPresenter extends BasePresenter<IPostFragment> {

    /**
     * Item offset, not a page number: it grows by the number of items received, so two ten-item
     * responses take it from 0 to 10 to 20.
     */
    private int page= 0;
    private boolean haveMore=false;

    public MySocialPresenter(){}

    /**
     * isReload restarts paging from offset zero, which also makes the next success replace the
     * view's list instead of appending.
     */
    public void loadMyPublishData(Long otherUserId, boolean isReload) {
        if (isReload) {
            page = 0;
            haveMore = false;
        }

        GetUserSocialParam param = new GetUserSocialParam();
        param.setLook_id(otherUserId);
        param.setUser_id(MyApplication.getLoginUserId());
        param.setType(1);
        param.setPage(page);
        // The signature is computed from the param's other fields, so it must come after every
        // setter.
        param.setSign(CommonUtils.getMapParams(param));

        ApiService.User service = OkHttpUtils.buildRetrofit().create(ApiService.User.class);
        getData(service.getOtherPublish(CommonUtils.getPostMap(param)),
                new OnHandleListener<ApiResult<MyPublishResult>>() {
            @Override
            public void onRequestFinish(boolean success) {
                if (getView() != null) {
                    getView().endRefresh();
                }
            }

            @Override
            public void onNetError() {
                ToastUtil.INSTANCE.show(R.string.network_error);
            }

            @Override
            public void onError(@NotNull String errorType, @NotNull String message) {
                ToastUtil.INSTANCE.show(message);
            }

            @Override
            public void onSuccess(ApiResult<MyPublishResult> socialResultApiResult) {
                // A missing result, data or list is treated as the end of the data: load-more is
                // switched off and the shown list is left as it is.
                if (socialResultApiResult == null || socialResultApiResult.getData() == null || socialResultApiResult.getData().getPublish() == null) {
                    haveMore = false;
                }else{
                    haveMore = (socialResultApiResult.getData().getHave_more() == ApiConstants.INSTANCE.getHAVE_MORE());
                    // the first page replaces the list, later pages are appended
                    boolean firstPage = page == 0;
                    // The offset advances before the view check, so paging stays correct even when
                    // the view has been detached.
                    page += socialResultApiResult.getData().getPublish().size();
                    if (getView() == null) {
                        return;
                    }
                    if (!firstPage) {
                        getView().addSocialData(socialResultApiResult.getData().getPublish());
                    } else {
                        getView().setSocialData(socialResultApiResult.getData().getPublish());
                    }
                }
                if (getView() != null) {
                    getView().setEnableLoadMore(haveMore);
                }
            }
        });

    }


}
