/*
 * Collects the app's server endpoint paths and shared numeric codes in one singleton object, so
 * callers use a named member instead of repeating a literal. Endpoint paths are String constants
 * of the form segment/action, with no host or leading slash, grouped by the first segment (auth,
 * social, user, market, platform, home, order, cart, comment). Paging flags, yes/no flags, user
 * types, hot-key types and account types are Int members. Some of these are var, so they can be
 * reassigned at runtime, and every reader of the object sees the change.
 */
package com.ds.taitiao.common

object ApiConstants {
    /**
     * These are const val, so the compiler copies each string into every place that uses it. A
     * changed value only takes effect in code that is recompiled.
     */
    const val AUTO_LOGIN = "auth/authlogin"//自动登录接口
    const val LOGIN = "auth/login"//登录接口地址
    const val WX_LOGIN = "auth/wechatLogin"//微信登录接口地址
    const val WX_BIND = "auth/wechatBind"//微信绑定接口地址
    const val REGISTER = "auth/register"
    const val RESET_PASSWORD = "auth/resetPassword"//重置密码
    const val GET_VCODE = "auth/getSecurityCode"

    /**
     * This path is a single segment with no group prefix, unlike the comment/ region lookups
     * further down.
     */
    const val GET_ALL_AREA = "getAllArea" //获省/市/区列表

    const val SOCIAL_NORMAL_SOCIAL = "social/normalSocial"//推荐列表
    const val SOCIAL_HOT_SOCAIL = "social/hotSocial"//热门列表
    const val SOCIAL_USER_SOCIAL = "social/userSocial"//关注列表
    const val SOCIAL_PUBLISH = "social/publish"//新增社交话题
    const val SOCIAL_SOCIAL_PUBLISH = "social/socialPublish"//转帖到社交圈
    const val GET_FIND_LIST = "social/findList"//店铺详情
    const val SOCIAL_FIND_DETAIL = "social/findDetail"//发现详情
    const val SOCIAL_UNLOOK_SHOP = "social/unlookShop"//取消喜欢
    const val SOCIAL_LOOK_SHOP = "social/lookShop"//喜欢店铺
    const val SOCIAL_MAKE_RED_PACKET = "social/makeRedPacket"//发红包
    const val SOCIAL_GET_RED_PACKET = "social/getRedPacket"//抢红包
    const val SOCIAL_SOCIAL_REPLY = "social/commentPublishComment"//回复作者动态

    const val SOCIAL_FIND_COMMENT_LIST = "social/findCommentList"//购好单 评论列表
    const val SOCIAL_FIND_COMMENT_REPLY_LIST = "social/findCommentSecondList"//购好单 评论回复列表
    const val SOCIAL_FIND_REPLY = "social/commentFindComment"//社交 评论/回复
    const val SOCIAL_FIND_SEARCH = "social/findSearch"//按关键词搜索社交
    const val SOCIAL_PUBLISH_SEARCH = "social/publishSearch" //话题社交 获取所有发帖
    const val SOCIAL_PUBLISH_COMMENT_LIST = "social/publishCommentList"//话题社交 评论列表
    const val SOCIAL_PUBLISH_DETAIL = "social/publishDetail"//话题社交 动态详情

    const val SOCIAL_FRIEND_PUBLISH = "social/friendPublish"//新增好友
    const val SOCIAL_FRIEND_SEARCH = "social/friendSearch"//搜索好友

    const val SOCIAL_COMMENT_FIND = "social/commentFind"//评论购好单商品
    const val SOCIAL_COMMENT_PUBLISH = "social/commentPublish"//评论话题社交
    const val SOCIAL_COMMENT_REPLY_LIST = "social/publishCommentSecondList"//话题评论回复列表

    const val SOCIAL_LIKE_PUBLISH = "social/likePublish"//喜欢话题
    const val SOCIAL_DISLIKE_PUBLISH = "social/unLikePublish"//不喜欢话题
    const val SOCIAL_COLLECT_PUBLISH = "social/collectionPublish"//收藏话题
    const val SOCIAL_UNCOLLECTED_PUBLISH = "social/unCollectionPublish"//取消收藏话题

    const val SOCIAL_LIKE_FIND = "social/likeFind"//喜欢购好单
    const val SOCIAL_DISLIKE_FIND = "social/unlikeFind"//不喜欢购好单
    const val SOCIAL_COLLECT_FIND = "social/collectionFind"//收藏购好单
    /**
     * Same string as SOCIAL_COLLECT_FIND, so both names produce the identical path
     * social/collectionFind.
     */
    const val SOCIAL_COLLECTION_FIND = "social/collectionFind"//收藏购好单
    const val SOCIAL_UNCOLLECTED_FIND = "social/uncollectionFind"//取消收藏购好单

    //加入购物车
    const val insertShopCart = "cart/insertShopCart"

    const val USER_JOB_AUTH_EDIT = "user/jobAuthEdit"//职业认证提交
    const val USER_AUT_EDIT = "user/authEdit"//个人认证编辑接口
    const val USER_COMPANY_AUTH_EDIT = "user/companyAuthEdit"//商家认证编辑接口
    const val USER_MY_TAG = "user/myTags"//编辑我的标签
    const val USER_CREATE_SOCIAL = "user/createSocial"//基本认证
    const val USER_JOB_AUTH_DETAIL = "user/jobAuthDetail"//职业认证详情
    const val USER_AUT_DETAIL = "user/authDetail"//个人认证详情
    const val USER_COMPANY_AUTH_DETAIL = "user/companyAuthDetail"//商家认证详情接口
    const val USER_CERTIFICATE_INFO = "user/auth"
    const val USER_FANS = "user/fans"//粉丝列表
    const val USER_ATTENTIONS = "user/attends"//关注列表
    const val USER_ATTENTION = "user/addAttend" //添加关注
    const val USER_DEL_ATTENTION = "user/delAttend"//取消关注
    const val USER_DATA = "user/data" //个人信息
    const val USER_MINE_INFO = "user/getMineInfo" //获取我的信息
    const val USER_GET_RONGYUN_TOKEN = "user/getRongyunToken" //获取融云登录token
    const val USER_MY_PUBLISH = "user/myPublish"//我的动态
    /**
     * The value is sent exactly as written. Renaming the constant leaves the path unchanged, but
     * editing the string changes the endpoint.
     */
    const val USER_EDIT_PROFILE = "user/eidt"//编辑个人信息接口
    const val USER_DEL_MY_PUBLISH = "user/delMyPublish"//删除我的动态
    const val USER_GET_UNPASS_POST_NUM = "user/getUnPassPublishNum"//未通过的喜欢帖子数量
    const val USER_MY_SOCIAL = "user/mySocial"//我的社交话题
    const val USER_SOCIAL_INFO = "user/getUserSocialInfo"//获取用户社交信息
    const val USER_SIGN = "user/sign"//签到
    const val USER_SIGN_LIST = "user/signList"//本月签到列表
    const val USER_UNBIND_WITHDRAW = "user/cancelBindWithdraw"
    const val USER_CHECK_EMAIL = "user/checkEmail"
    const val USER_SIGN_PAGE_DATA = "user/signPageData"//签到首页数据
    const val USER_WITHDRAW = "user/withdraw" //提现
    const val USER_BIND_INFO = "user/getBindInfo" //我的账号信息
    const val USER_BIND_NEW_PHONE = "user/bindNewMobile" //绑定新手机号
    const val USER_BIND_NEW_EMAIL = "user/bindNewEmail" //绑定新邮箱
    const val USER_ADD_AS_FRIEND = "user/applyFriends"//申请好友
    const val USER_FRIEND_APPLY = "user/friendsApply" //获取好友申请列表
    const val USER_FRIEND_APPLY_OPERATION = "user/friendsApplyOpeate"//操作好友申请
    const val USER_FRIEND_DEL = "user/delFriend"//删除好友
    const val USER_FRIENDS = "user/friends"//获取好友列表
    const val USER_BALANCE_LIST = "user/balanceList" //余额列表
    const val USER_SIGN_RULES = "user/signRule" //签到规则
    const val USER_POINTS = "user/points" //积分规则
    const val USER_VISITOR_LIST = "user/visitList"//添加好友-获取访客列表
    const val USER_UPDATE_PUSH = "user/updatePush" //推送设置

    const val MARKET_RECEIVE_COUPON = "market/receiveCoupont" //领取优惠券
    const val MARKET_SEARCH = "market/search" //搜索商品接口

    /**
     * This is a var, not a const, so any code can reassign it, and all readers of the object then
     * see the new value. A paging flag is compared against 1 to mean another page exists.
     */
    var HAVE_MORE = 1 //有下一页

    /**
     * Paging starts at 0. If each load adds one, the third load asks for page 2.
     */
    var START_PAGE = 0 //起始页

    const val USER_CHECK_MOBILE = "user/checkMobile" //判断绑定手机是否更改

    const val CLASSIFY = "market/classify"//平台结算

    const val PLATFORM_SYSTEM = "platform/sysMessage" //系统消息
    const val PLATFORM_JOBS = "platform/jobs" //获取系列社交分类
    const val PLATFORM_PUSHER_IN = "platform/pusherIn" //推手入住
    const val PLATFORM_SHOP_IN = "platform/shopIn" //商家入住
    const val PLATFORM_JOB_DETAIL = "platform/jobDetail" //推手 商家详情
    const val GET_CIRCLE_LIST = "social/getClassifies" //购好单页接口
    /**
     * Province, city and district lookups share the comment/ prefix, separate from the
     * single-segment getAllArea path.
     */
    const val GET_CITY = "comment/getCityInfo" //获取城市
    const val GET_PROVINCE = "comment/getProvinceInfo" //获取省
    const val GET_DISTRICT = "comment/getAreaInfo" //获取区
    const val COUNTRY = "market/country" //获取国家

    const val USER_BIND_WITHDRAW = "user/bindWithdraw"

    const val ORDER_SINGLE_DETAIL = "order/singleOrderDetail" //普通商品


    /**
     * This path has no segment prefix, while SEND_NONCE_TO_SERVER sits under paypal/.
     */
    const val GET_PAYPAL_CLIENT_TOKEN = "client_token"//获取paypal客户端token
    const val SEND_NONCE_TO_SERVER = "paypal/notify" //发送nonce到服务器


    const val getGoodsCommentList = "market/getGoodsCommentList"//商品评价列表
    const val getCollageList = "market/getCollageList"//拼团列表
    const val getCouponList = "market/getCouponList"//优惠券列表


    /**
     * A var String, so unlike the const paths it is read at runtime and can be reassigned from
     * anywhere.
     */
    var UPLOAD_FILE_PARAM_NAME = "files"//文件描述名

    /**
     * The user type codes are not in declaration order: normal is 0, pusher 1, certificated 2 and
     * certified pusher 3. Together the four values cover 0 to 3 once each.
     */
    var USER_TYPE_NORMAL = 0 //普通用户
    var USER_TYPE_CERTIFICATED = 2 //个人用户
    var USER_TYPE_PUSHER = 1 //推手
    var USER_TYPE_CER_PUSHER = 3 //已认证推手

    const val carousel = "home/carousel"    //轮播图
    const val classify = "home/classify"    //大分类
    const val model = "home/model"           //模块市场
    const val recommends    = "home/recommends" //品牌推荐
    const val classifypicks = "home/classifypicks"    //分类精选
    const val finepicks = "home/finepicks"    //精细稻眼
    const val collages = "home/collages"    //超值拼图
    const val treasures = "home/treasures"    //稀有珍藏
    const val collageDetail = "home/collageDetail"    //拼团详情列表
    const val hotKeys = "home/hotKeys"    //热搜标签
    const val homeShopSearch = "home/homeShopSearch"    //店铺搜索
    const val homeGoodsSearch = "home/homeGoodsSearch"    //商品搜索
    const val joinCollage = "home/joinCollage"    //参加拼团
    const val getShopInfo = "home/getShopInfo"//进入店铺
    const val couponRule = "home/couponRule"//优惠券规则
    const val taiPingRule = "home/taiPingRule"//太平制度
    const val goodsDetail = "market/goodsDetail" //商品数据
    const val goodsList = "market/goodsList" //商品列表
    const val addressList = "user/addressList" //地址列表
    const val addAddress = "user/addAddress"     //添加地址
    const val delAddress = "user/delAddress"     //删除地址
    const val editAddress = "user/editAddress"   //编辑地址
    const val defultAddress = "user/defultAddress" //设置默认地址
    const val getNowVersion     = "user/getNowVersion" //版本更新

    const val makeNormalOrder       = "order/makeNormalOrder"//提交订单
    /**
     * order and orderPay use the market/ prefix, while the other order actions use order/. The
     * group prefix therefore does not follow from the constant's name.
     */
    const val order                 = "market/order"//获取订单列表
    const val ORDER_REMIND          = "order/remindOrder"//提醒
    const val makeSpecialOrder      = "order/makeSpecialOrder"//单独购买
    const val orderPay              = "market/orderPay"//订单详情支付
    const val ORDER_BUY             = "order/buyRightNow"//立即购买
    const val ORDER_BUY_AGAIN       = "order/buyAgain"//再次购买
    const val ORDER_LIST            = "order/getOrderList"//获取全部订单
    const val ORDER_REFUND          = "order/refundApply"//申请退款
    const val ORDER_COMMENT         = "order/orderComment"//评论
    const val ORDER_CANCLE          = "order/cancelOrder"//取消订单
    const val ORDER_REVICE          = "order/reviceOrder"//确认收货
    const val ORDER_GET_EXPRESS     = "order/getExpressInfo"//查看物流
    const val ORDER_DETAIL          = "order/orderDetail"//订单详情
    const val getExpressByAddress   = "market/getExpressByAddress"//获取运费
    const val feedback              = "platform/feedback"//提交反馈

    /**
     * This is a single-segment path, like getAllArea and client_token.
     */
    const val UPLOAD_FILE           = "upload"//上传文件
    const val SEND_EMAIL_CODE       = "user/sendEmailcode"//发送邮箱验证码
    const val getShopsListInCart    = "cart/getShopsListInCart"//购物车列表

    /**
     * Integer yes/no flags, with 1 for true and 0 for false. Both are var, so their values can be
     * reassigned at runtime.
     */
    var TRUE        = 1
    var FALSE       = 0
    /**
     * These use the same numbers as FALSE and TRUE (0 and 1), so a raw Int alone cannot show which
     * set of constants it came from.
     */
    var HOT_KEY_TYPE_SOCIAL = 0 //搜索时的搜索热词类型 社交
    var HOT_KEY_TYPE_GOODS = 1 //搜索时的搜索热词类型 商品

    /**
     * These are val without const: read-only, but still properties read at runtime. The
     * third-party codes 0 to 1 and the withdrawal codes 2 to 5 do not overlap, so one Int
     * identifies any of the six account kinds.
     */
    val WECHAT = 0 //第三方账号类型，0微信1支付宝
    val ALIPAY = 1//第三方账号类型，0微信1支付宝

    val BANK = 2 //提现账号类型，2为银行类型
    val MASTER_CARD = 3 //提现账号类型，3为万事达卡
    val PAYPAL = 4 //提现账号类型，4为paypal
    val INSTANT_APP = 5 //提现账号类型，安装app类型

}
