/*
 * Shows a share sheet anchored to the bottom of the window, with ten menu entries paged into
 * four-column grids of eight. A tapped entry sends the link, title and picture from the launching
 * intent to the WeChat, Weibo or QQ SDKs, to the in-app publish screen, or to the clipboard.
 * Pictures are downloaded on a worker thread and passed back through the Handler; what 1 builds
 * the WeChat request and what 2 the Weibo message. SDK results arrive through onNewIntent,
 * IUiListener and onActivityResult, and every success or cancel callback finishes the activity.
 * Event bus registration in initViews is paired with unregistration in onDestroy.
 */
package com.ds.taitiao.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.adapter.MenuViewPagerAdapter;
import com.ds.taitiao.adapter.ShareMenuAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.MenuIconBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.event.ShareEvent;
import com.ds.taitiao.util.BitmapUtil;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.QQShareOperator;
import com.ds.taitiao.util.QQshare;
import com.ds.taitiao.util.ToastUtil;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.rong.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ShareActivity extends BaseActivity implements WbShareCallback, IUiListener {
    private String TAG = getClass().getName();
    private ViewPager vp;
    private List<View> viewlist;
    private IWXAPI api;
    /**
     * Read once when the activity is constructed; the same id creates and registers the WeChat API
     * object on every WeChat tap.
     */
    private final String APP_ID = Constants.INSTANCE.getWEIXIN_APP_ID();
    Handler handler;
    /**
     * Filled by getIntentData; note that mShareUrl comes from the "shareinfo" extra and shareInfo
     * (the description) from "sharecontent", so the field names do not match the extra keys.
     */
    private String mShareUrl, mShareContent, mSharePic, shareInfo, mGoodPic, mGoodTitle, mGoodPrice;
    /**
     * Type id of the last tapped menu entry (1 to 10), kept so onActivityResult knows which SDK
     * started the result.
     */
    private int mShareType;
    private ImageView[] ivPoints;
    /**
     * Number of ViewPager pages, also the length of ivPoints; the page listener loops over it to
     * recolour the dots.
     */
    private int totalPage;
    private int mGoodId;
    /**
     * Caller's context code from the "shareType" extra, compared with the SHARE_* constants below;
     * the default 2 matches none of them, so it takes the goods branches.
     */
    private int shareType;
    private LinearLayout pointsContainer;
    private String goodsid;
    private TextView cancleBtn;

    //新浪微博分享
    private WbShareHandler shareHandler = null;
    /**
     * Values a caller may pass as the "shareType" extra; any other value, including the default 2,
     * is handled as a goods share.
     */
    public static final int SHARE_FIND_DETAIL = 111;
    public static final int SHARE_GOOD_DETAIL = 112;
    public static final int SHARE_SOCIAL_DETAIL = 113;

    /**
     * Created on the first QQ friends or Qzone tap; the Qzone branch reuses an instance already
     * built by a QQ friends tap.
     */
    public QQshare qshare;
    private QQShareOperator qqShareOperator;
    private SocialBean socialBean;
    private String mShareFindContent;
    /**
     * Boxed from getLongExtra, so it is 0 rather than null when the "findid" extra is absent.
     */
    private Long mShareFindId;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, the main thread for
     * an activity, so bitmaps posted by getbitmap's worker thread are handled where UI and SDK
     * calls can run.
     */
    public ShareActivity() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the spinner that getbitmap showed before starting its download; this runs
                // for both message kinds.
                showLoading(false);
                switch (msg.what) {
                    case 1:
                        Bitmap bmp = (Bitmap) msg.obj;
                        // arg1 carries the flag given to getbitmap: 0 shares to a WeChat chat, any
                        // other value to the timeline.
                        int flag = msg.arg1;
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = mShareUrl;
                        WXMediaMessage msgs = new WXMediaMessage(webpage);
                        msgs.title = mShareContent;
                        msgs.description = "";// 这句可以不要
                        msgs.description = shareInfo;
                        if (bmp == null) {
                            // decodeStream yields null for undecodable data, so the app logo
                            // becomes the thumbnail instead.
                            bmp = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.logo));
                        }
                        // The thumbnail is scaled to 50 by 50 and PNG-encoded; bmpToByteArray
                        // recycles the scaled copy once its bytes are taken.
                        Bitmap mbp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                        msgs.thumbData = bmpToByteArray(mbp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current millisecond clock value serves as the transaction id for
                        // this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msgs;
                        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        if (api.isWXAppInstalled()) {
                            if (api.sendReq(req)) {
                                // The sheet closes only when the request was handed to WeChat; a
                                // refused request leaves it open with a failure toast.
                                finish();
                            } else {
                                ToastUtil.INSTANCE.show("分享失败");
                            }
                        } else {
                            ToastUtil.INSTANCE.show("请先安装微信客户端");
                        }
                        // The source bitmap is recycled only after the thumbnail bytes have been
                        // produced from it.
                        bmp.recycle();
                        break;
                    case 2:
                        showLoading(true);
                        Bitmap bmp2 = (Bitmap) msg.obj;
                        //微博分享
                        shareImageMessage(bmp2);
                        break;
                }
            }
        };
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initBefore() {
        super.initBefore();
    }

    /**
     * Applies defaults after reading the extras: a missing URL becomes "", an empty title becomes
     * the app name, and an empty description copies the title. If only "shareinfo" is passed, the
     * title and description both end up as the app name.
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        goodsid = intent.getStringExtra("goodsid");
        shareType = intent.getIntExtra("shareType", 2);
        mShareUrl = intent.getStringExtra("shareinfo");
        mShareContent = intent.getStringExtra("sharetitle");
        shareInfo = intent.getStringExtra("sharecontent");
        mSharePic = intent.getStringExtra("sharepic");
        mShareFindContent = intent.getStringExtra("sharefind");
        // Yields 0 when the caller passed no find id.
        mShareFindId = intent.getLongExtra("findid", 0);
        mGoodId = intent.getIntExtra("goodId", 0);
        mGoodPic = intent.getStringExtra("goodpic");
        mGoodTitle = intent.getStringExtra("goodname");
        mGoodPrice = intent.getStringExtra("goodprice");
        socialBean = (SocialBean) intent.getSerializableExtra("sharesocial");
        if (mShareUrl == null) {
            mShareUrl = "";
        }
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(shareInfo)) {
            shareInfo = mShareContent;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister call in onDestroy, so the ShareEvent subscriber can close the
        // sheet while it is open.
        EventBus.getDefault().register(mContext);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Bottom gravity makes the window sit at the foot of the screen like an action sheet.
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        vp = (ViewPager) this.findViewById(R.id.vp);
        pointsContainer = (LinearLayout) this.findViewById(R.id.points);
        cancleBtn = (TextView) findViewById(R.id.cancle_btn);

        // The first argument of each entry is the type id that the click switch dispatches on.
        List<MenuIconBean> list = new ArrayList<MenuIconBean>();
        list.add(new MenuIconBean(1, "微信好友", R.mipmap.wechat));
        list.add(new MenuIconBean(2, "朋友圈", R.mipmap.wx_circle));
        list.add(new MenuIconBean(3, "新浪微博", R.mipmap.sina));
        list.add(new MenuIconBean(4, "我的圈子", R.mipmap.circle));
        list.add(new MenuIconBean(5, "QQ好友", R.mipmap.qq));
        list.add(new MenuIconBean(6, "Instagram", R.mipmap.img_instagram));
        list.add(new MenuIconBean(7, "facebook", R.mipmap.facebook_logo_hover));
        list.add(new MenuIconBean(8, "复制链接", R.mipmap.copy_link));
        list.add(new MenuIconBean(9, "QQ空间", R.mipmap.qq_zoom));
        list.add(new MenuIconBean(10, "WhatsApp", R.mipmap.whatsapp));
        setGridMenu(list);

    }

    /**
     * 初始化菜单数据和点点
     *
     * @param list
     */
    private void setGridMenu(List<MenuIconBean> list) {
        // Eight entries per page: ten entries give ceil(10 / 8.0) = 2 pages, the second holding
        // two icons.
        int type = 8;
        totalPage = 0;
        totalPage = (int) Math.ceil(list.size() * 1.0 / type);
        viewlist = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            // Declared final so the click listener can look up the tapped item through this grid.
            final GridView gridView = new GridView(mContext);
            gridView.setNumColumns(4);
            gridView.setPadding(30, 20, 30, 10);
            gridView.setHorizontalSpacing(15);
            gridView.setVerticalSpacing(26);
            gridView.setSelector(new ColorDrawable(0));
            // Each page's adapter receives the whole list together with its page index i and the
            // page size.
            ShareMenuAdapter adapter = new ShareMenuAdapter(mContext, list, i, type);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击item监听
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null or non-MenuIconBean items are ignored, so an empty cell cannot start a
                    // share.
                    Object obj = gridView.getItemAtPosition(position);
                    if (obj == null || !(obj instanceof MenuIconBean)) {
                        return;
                    }
                    // Stored in a field so onActivityResult can tell which SDK returned a result.
                    mShareType = ((MenuIconBean) obj).getType();
                    switch (mShareType) {
                        case 1:
                            // The api field must be set here before shareToWX, because the Handler
                            // and the Bitmap overload of shareWebToWechat send through it later.
                            api = WXAPIFactory.createWXAPI(ShareActivity.this, APP_ID, false);
                            api.registerApp(APP_ID);
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(ShareActivity.this, "请先下载微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!api.isWXAppSupportAPI()) {
                                Toast.makeText(ShareActivity.this, "当前微信客户端不支持此功能", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Flag 0 targets a WeChat chat; the case below passes 1 for the
                            // timeline.
                            shareToWX(0);
                            break;
                        case 2:
                            api = WXAPIFactory.createWXAPI(ShareActivity.this, APP_ID, false);
                            api.registerApp(APP_ID);
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(ShareActivity.this, "请先下载微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!api.isWXAppSupportAPI()) {
                                Toast.makeText(ShareActivity.this, "当前微信客户端不支持此功能", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            shareToWX(1);
                            break;
                        case 3:
                            shareToWeiBo();
                            break;
                        case 4:
                            // Posting to the in-app circle needs a logged-in user; otherwise the
                            // login screen opens and the sheet stays open.
                            if (!MyApplication.isUserLogin()) {
                                ShareActivity.this.startActivity(new Intent(ShareActivity.this, LoginActivity.class));
                                return;
                            }
                            // shareType decides the payload handed to PublishActivity: find id and
                            // text, the social bean, or the goods fields; each branch then closes
                            // the sheet.
                            if (shareType == SHARE_FIND_DETAIL) {
                                Intent intent2 = new Intent(ShareActivity.this, PublishActivity.class);
                                intent2.putExtra("findid", mShareFindId);
                                intent2.putExtra("sharefind", mShareFindContent);
                                intent2.putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), PublishActivity.TYPE_FIND);
                                startActivity(intent2);
                                finish();
                            } else if (shareType == SHARE_SOCIAL_DETAIL) {
                                Intent intent2 = new Intent(ShareActivity.this, PublishActivity.class);
                                intent2.putExtra("sharesocial", socialBean);
                                intent2.putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), PublishActivity.TYPE_SOCIAL);
                                startActivity(intent2);
                                finish();
                            } else {
                                Intent intent1 = new Intent(ShareActivity.this, PublishActivity.class);
                                intent1.putExtra("goodid", mGoodId);
                                intent1.putExtra("goodname", mGoodTitle);
                                intent1.putExtra("goodprice", mGoodPrice);
                                intent1.putExtra("goodpic", mGoodPic);
                                intent1.putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), PublishActivity.TYPE_GOOD);
                                startActivity(intent1);
                                finish();
                            }
                            break;
                        case 5:
                            // Social shares use QQShareOperator in mode 1 with this activity as
                            // the result listener; other shares use QQshare, which receives
                            // mShareContent as both its title and summary arguments.
                            if (shareType == SHARE_SOCIAL_DETAIL) {
                                qqShareOperator = new QQShareOperator(ShareActivity.this, 1)
                                        .setTitle(mShareContent)
                                        .setDescription(shareInfo)
                                        .setImageUrl(mSharePic)
                                        .setUrl(mShareUrl)
                                        .setCallback(ShareActivity.this);
                                qqShareOperator.send();
                            } else {
                                qshare = new QQshare(mContext, mShareContent, mShareContent, mShareUrl, mSharePic);
                                qshare.QQShare();
                            }
                            break;
                        case 8:
                            // Only the link is copied, and the sheet stays open after the
                            // confirmation toast.
                            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setText(mShareUrl);
                            ToastUtil.INSTANCE.show("链接复制成功，可用于粘贴板");
                            break;
                        case 9:
                            // The Qzone path uses QQShareOperator mode 0 for social shares and
                            // registers no result listener on it.
                            if (shareType == SHARE_SOCIAL_DETAIL) {
                                qqShareOperator = new QQShareOperator(ShareActivity.this, 0)
                                        .setTitle(mShareContent)
                                        .setDescription(shareInfo)
                                        .setImageUrl(mSharePic)
                                        .setUrl(mShareUrl);
                                qqShareOperator.send();
                            } else {
                                if (qshare == null) {
                                    qshare = new QQshare(mContext, mShareContent, mShareContent, mShareUrl, mSharePic);
                                }
                                qshare.QQZoneShare();
                            }
                            break;
                    }
                }
            });

            viewlist.add(gridView);
        }
        vp.setAdapter(new MenuViewPagerAdapter(viewlist));
        // One dot per page; dot 0 starts highlighted to match the ViewPager's first page.
        ivPoints = new ImageView[totalPage];
        // Clears the container so the dots always match the current page count.
        pointsContainer.removeAllViews();
        for (int i = 0; i < ivPoints.length; i++) {
            ivPoints[i] = new ImageView(mContext);
            if (i == 0) {
                ivPoints[i].setImageResource(R.mipmap.point_gray);//默认选中第一张图片
            } else {
                ivPoints[i].setImageResource(R.mipmap.point_gray_light);
            }
            ivPoints[i].setPadding(8, 8, 8, 8);
            pointsContainer.addView(ivPoints[i]);
        }
        //设置滑动动态点点
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int arg0) {
                // Recolours every dot so only the dot at the selected page index is highlighted.
                for (int i = 0; i < totalPage; i++) {
                    if (i == arg0) {
                        ivPoints[i].setImageResource(R.mipmap.point_gray);
                    } else {
                        ivPoints[i].setImageResource(R.mipmap.point_gray_light);
                    }
                }
            }
        });

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
    }

    /**
     * QQ SDK result callbacks: success and cancel close the sheet, while an error only shows a
     * toast and leaves it open for another attempt.
     */
    @Override
    public void onComplete(Object o) {
        ToastUtil.INSTANCE.show("分享成功");
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.INSTANCE.show("分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.INSTANCE.show("已取消分享");
        finish();
    }

    /**
     * 通过微信分享网页链接和图片
     *
     * @param url       网页的链接
     * @param title     网页标题
     * @param content   网页描述
     * @param sharePic  图片的网络地址
     * @param shareType 分享类型:朋友圈或对话好友
     */
    private void shareWebToWechat(final String url, final String title, final String content, String sharePic, final int shareType) {
        if (!TextUtils.isEmpty(sharePic)) {
            OkHttpUtils.buildRetrofit().create(ApiService.Common.class).downloadFile(sharePic).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseBodyResponse) {
                    if (responseBodyResponse != null) {
                        // The response body's stream is decoded straight into a full-size bitmap;
                        // the overload scales it down.
                        InputStream inputStream = responseBodyResponse.body().byteStream();
                        if (inputStream != null) {
                            Bitmap thumb = BitmapFactory.decodeStream(inputStream);
                            shareWebToWechat(url, title, content, thumb, shareType);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Bitmap decodeFile = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo);
                    shareWebToWechat(url, title, content, decodeFile, shareType);
                }
            });
        } else {
            Bitmap decodeFile = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo);
            shareWebToWechat(url, title, content, decodeFile, shareType);
        }
    }

    /**
     * 微信好友
     *
     * @param url       网页的链接
     * @param title     网页标题
     * @param content   网页描述
     * @param bitmap    图片
     * @param shareType 分享类型:朋友圈或对话好友
     */
    private void shareWebToWechat(final String url, final String title, final String content, Bitmap bitmap, final int shareType) {
        // The shareType parameter shadows the field and is already a WeChat scene constant,
        // assigned unchanged to req.scene. An empty description becomes a placeholder, and
        // getContent then caps it at 250 characters.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        Log.i("Share", url);
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        String description = TextUtils.isEmpty(content) ? "分享内容" : content;//不能为空
        msg.description = getContent(description);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives "webpage" followed by the current millisecond clock value.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareType;
        // Same outcome rules as the Handler path: close on a sent request, toast on refusal or
        // when WeChat is missing.
        if (api.isWXAppInstalled()) {
            if (api.sendReq(req)) {
                finish();
            } else {
                ToastUtil.INSTANCE.show("分享失败");
            }
        } else {
            ToastUtil.INSTANCE.show("请先安装微信客户端");
        }
    }

    /**
     * 当数据超出限制时，shortSub之
     *
     * @param text 要检测的数据
     * @return 截取后的数据
     */
    private String getContent(String text) {
        // Null or empty text becomes ""; longer text keeps only its first 250 characters, so a
        // 300-character description ends up 250 characters long.
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 250) {
                text = text.substring(0, 250);
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * A null type yields only the millisecond clock value; otherwise the type is used as a prefix.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * First encodes at JPEG quality 30, then re-encodes at 20 and then 10 while the result is over
     * 32 KB. The check uses integer kilobytes, so 33,791 bytes counts as 32 and stops the loop.
     * After the quality-10 pass options reaches 0, so there are at most two retries whatever the
     * final size.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 30, baos);//质量压缩方法，把压缩后的数据存放到baos中
        int options = 20;
        while (baos.toByteArray().length / 1024 > 32 && options > 0) {  //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Reads only the image bounds first, then picks a whole-number sample size against 120 wide
     * and 200 high. A 1000 by 600 image gives 1000 / 120 = 8, and a 300 by 800 image gives 800 /
     * 200 = 4. A square image matches neither branch and keeps 1.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;//这里设置高度为200f
        float ww = 120f;//这里设置宽度为120f
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a sample size of 0 or less, which the branches above cannot produce but
        // which would be meaningless for the decoder.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }


    /**
     * Social shares clear the picture so the String overload falls back to the logo, and use fixed
     * title and description texts. Other shares download mSharePic on a worker thread and finish
     * in the Handler's what 1 branch.
     */
    public void shareToWX(int flag) {
        if (shareType == SHARE_SOCIAL_DETAIL) {
            mSharePic = null;
            // mSharePic is declared as a String, so even when it holds null this call resolves to
            // the download overload, which treats null as empty.
            shareWebToWechat(mShareUrl, "圈子分享", "点击查看", mSharePic, flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        } else {
            getbitmap(flag, mSharePic);
        }
    }

    /**
     * 微信分享做参数转换
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void addListeners() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
    }

    /**
     * The Weibo client returns its result as a new intent; doResultIntent routes it to the
     * onWbShare callbacks. This only happens after shareToWeiBo has created the handler.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);
        }
    }

    /**
     * Downloads the picture off the main thread. A null or empty URI makes new URL throw
     * MalformedURLException, an IOException, so the logo is used, as it is after an out-of-memory
     * error. Flag 3 produces a what 2 Weibo message; any other flag produces what 1 for WeChat,
     * with the flag in arg1.
     */
    public void getbitmap(final int flg, final String imageUri) {
        showLoading(true);
        new Thread(new Runnable() {   //开启线程下载图片
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL fileUrl = new URL(imageUri);
                    HttpURLConnection conn = (HttpURLConnection) fileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (OutOfMemoryError e) {
                    bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.logo));
                    e.printStackTrace();
                } catch (IOException e) {
                    bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.logo));
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = bitmap;
                msg.arg1 = flg;
                if (flg == 3) {
                    msg.what = 2;
                } else {
                    msg.what = 1;
                }

                // The bitmap is handed to the main thread, where the Handler builds and sends the
                // share request.
                handler.sendMessage(msg);
            }

        }).start();
    }


    /**
     * Installs the SDK with the auth settings on every tap, but creates the share handler only
     * once; onNewIntent needs that same instance to route the result. Without a picture the text
     * is shared at once with the logo; otherwise the picture is downloaded with flag 3.
     */
    private void shareToWeiBo() {
        WbSdk.install(mContext, new AuthInfo(mContext, Constants.INSTANCE.getS_APP_KEY(), Constants.INSTANCE.getREDIRECT_URL(), Constants.INSTANCE.getSCOPE()));
        //第一步：初始化，第二步：注册客户端到第三方应用
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(mContext);
        }
        shareHandler.registerApp();

        // CommonUtils.isEmpty decides whether a picture download is needed at all.
        if (CommonUtils.isEmpty(mSharePic)) {
            shareTextLinkMessage();
        } else {
            getbitmap(3, mSharePic);
        }

    }

    /**
     * The message text is the title directly followed by the URL, with no separator: title "Sale"
     * and URL "x" give "Salex". The downloaded bitmap, or the logo fallback, becomes the attached
     * image.
     */
    private void shareImageMessage(Bitmap bitmap) {
        TextObject textObject = new TextObject();
        textObject.text = mShareContent + mShareUrl;  //信息文本
        textObject.title = mShareContent;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        imageObject.title = mShareContent;
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        // 发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Same message layout as shareImageMessage, but always attaches the app logo decoded from
     * resources.
     */
    private void shareTextLinkMessage() {
        TextObject textObject = new TextObject();
        textObject.text = mShareContent + mShareUrl;  //信息文本
        textObject.title = mShareContent;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.title = mShareContent;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);//默认的泰挑logo
        imageObject.setImageObject(bitmap);
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        // 发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Log.v("OkHttp-ShareActivity---", "onActivityResult");
        // Only results that follow a QQ friends tap (type 5) are forwarded, and qshare is
        // null-checked because case 5 may have used QQShareOperator instead.
        if (mShareType == 5) {
            if (qshare != null) {
                qshare.onActivityResult(requestCode, responseCode, data);
            }
            if (mShareType == SHARE_FIND_DETAIL) {
                if (qqShareOperator != null) {
                    qqShareOperator.onActivityResult(requestCode, responseCode, data);
                }
            }
        }
    }

    /**
     * Weibo success and cancel hide the spinner and close the sheet; failure hides the spinner but
     * keeps the sheet open.
     */
    @Override
    public void onWbShareSuccess() {
        finish();
        showLoading(false);
        Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        showLoading(false);
        finish();
        Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        showLoading(false);
        Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Any posted ShareEvent closes the sheet while it is registered on the event bus.
     */
    @Subscribe
    public void onEventMainThread(ShareEvent shareEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(mContext);
    }
}
