/*
 * Declares the app's HTTP API as Retrofit interfaces grouped by area: jobs, orders, platform,
 * home, cart, market, login, user, social and shared utilities. They are nested in one class that
 * has no members of its own. Retrofit builds a client from one nested interface at a time, and
 * every method returns an unexecuted Call that the caller runs with execute or enqueue. Nearly
 * every endpoint is a POST whose arguments come from one string-keyed map sent as form fields.
 * Relative paths resolve against the base URL of the Retrofit instance, and replies are decoded
 * into ApiResult around a typed payload. Some methods take their path per call through @Url, and
 * several share a path but decode into different models.
 */
package com.ds.taitiao.common

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult
import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.bean.message.MessageChatResult
import com.ds.taitiao.bean.message.SystemMessageResult
import com.ds.taitiao.bean.mine.SignDataBean
import com.ds.taitiao.bean.mine.SignResultBean
import com.ds.taitiao.bean.mine.SignRulesBean
import com.ds.taitiao.bean.mine.UnpassNumBean
import com.ds.taitiao.bean.mine.order.LogisticsResult
import com.ds.taitiao.bean.mine.order.OrderDetailResult
import com.ds.taitiao.bean.mine.order.OrderListResult
import com.ds.taitiao.bean.mytiao.MoneyBean
import com.ds.taitiao.bean.mytiao.RedPacketBean
import com.ds.taitiao.bean.order.ExpressBean
import com.ds.taitiao.bean.tiaoji.ShopInfoBean
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CarouselResult
import com.ds.taitiao.result.ClassifyListResult
import com.ds.taitiao.result.ClassifyResult
import com.ds.taitiao.result.CollageOrdersResult
import com.ds.taitiao.result.CommentListResult
import com.ds.taitiao.result.CountryResult
import com.ds.taitiao.result.CouponRuleResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.FindListResult
import com.ds.taitiao.result.FriendListResult
import com.ds.taitiao.result.FriendSearchResult
import com.ds.taitiao.result.GoodInfoResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.HomeClassifyResult
import com.ds.taitiao.result.HomeModelResult
import com.ds.taitiao.result.HotKeyResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.PayPalClientTokenResult
import com.ds.taitiao.result.ProvinceResult
import com.ds.taitiao.result.ReplyListResult
import com.ds.taitiao.result.RulesResult
import com.ds.taitiao.result.SocialDetailResult
import com.ds.taitiao.result.SocialListResult
import com.ds.taitiao.result.SocialResult
import com.ds.taitiao.result.UserInfoResult
import com.ds.taitiao.result.VersionResult
import com.ds.taitiao.result.VisitorResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.result.mine.BalanceListResult
import com.ds.taitiao.result.mine.BindInfoResult
import com.ds.taitiao.result.mine.CartListResult
import com.ds.taitiao.result.mine.CertificateInfoResult
import com.ds.taitiao.result.mine.CompanyCertificateResult
import com.ds.taitiao.result.mine.CouponListResult
import com.ds.taitiao.result.mine.ExpressResult
import com.ds.taitiao.result.mine.FriendListResutl
import com.ds.taitiao.result.mine.GetRongyunTokenResult
import com.ds.taitiao.result.mine.IntegralResult
import com.ds.taitiao.result.mine.JobCertificateResult
import com.ds.taitiao.result.mine.JobDetailResult
import com.ds.taitiao.result.mine.JobResult
import com.ds.taitiao.result.mine.MineInfoResult
import com.ds.taitiao.result.mine.MyCircleListResult
import com.ds.taitiao.result.mine.MyPublishResult
import com.ds.taitiao.result.mine.MyTagResutl
import com.ds.taitiao.result.mine.NameCertificateResult
import com.ds.taitiao.result.mine.SignListResult
import com.ds.taitiao.result.mine.UserProfileResult

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
class ApiService {
    /**
     * Job listings and a single job's detail, both form POSTs like the rest of the file; the map
     * carries whatever filter, paging or id keys the server reads.
     */
    interface PlatformJobs {
        @FormUrlEncoded
        @POST("platform/jobs")
        fun getJobs(@FieldMap param: Map<String, Any>): Call<ApiResult<JobResult>>

        /**
         * Returns JobDetailResult rather than the list model of getJobs, so the two calls are not
         * interchangeable even though both take the same kind of map.
         */
        @FormUrlEncoded
        @POST("platform/jobDetail")
        fun getJobDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<JobDetailResult>>
    }

    //订单相关接口
    interface Order {
        //生成普通订单
        @FormUrlEncoded
        @POST("order/makeNormalOrder")
        fun makeNormalOrder(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderPayResult>>

        //生成特殊订单
        @FormUrlEncoded
        @POST("order/makeSpecialOrder")
        fun makeSpecialOrder(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderPayResult>>

        //立即购买
        @FormUrlEncoded
        @POST("order/buyRightNow")
        fun orderPay(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderPayResult>>

        /**
         * Uses a different path from orderDetail below but decodes into the same OrderDetailResult
         * model, so whatever reads that model can consume either reply.
         */
        @FormUrlEncoded
        @POST("order/singleOrderDetail")
        fun orderSingleDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderDetailResult>>

        //获取订单页面的clienttoken
        @FormUrlEncoded
        @POST("client_token")
        fun getPayPalClientToken(@FieldMap param: Map<String, Any>): Call<ApiResult<PayPalClientTokenResult>>

        //向服务器发送nonce
        @FormUrlEncoded
        @POST("paypal/notify")
        fun sendNonceToServer(@FieldMap param: Map<String, Any>): Call<ApiResult<BaseResult>>


        /**
         * Order list; paging and status filters, if the server uses them, travel as map entries
         * like every other form call here.
         */
        @FormUrlEncoded
        @POST("order/getOrderList")
        fun orderList(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderListResult>>

        /**
         * Buying an order again answers with CartListResult, the model getShopsListInCart returns,
         * so the reply can be handled like a cart fetch.
         */
        @FormUrlEncoded
        @POST("order/buyAgain")
        fun orderBuyAgain(@FieldMap param: Map<String, Any>): Call<ApiResult<CartListResult>>

        /**
         * Reminding, receiving, refunding, commenting and cancelling all declare ApiResult<Any>.
         * Only the outer ApiResult is typed, and any data part arrives in whatever generic form
         * the converter picks for Any.
         */
        @FormUrlEncoded
        @POST("order/remindOrder")
        fun orderRemind(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * Posts to the same order/getExpressInfo path as getExpressDetail below; this one decodes
         * into LogisticsResult and the other into ExpressResult, so choosing the method chooses
         * the model, not the endpoint.
         */
        @FormUrlEncoded
        @POST("order/getExpressInfo")
        fun orderGetExpress(@FieldMap param: Map<String, Any>): Call<ApiResult<LogisticsResult>>

        @FormUrlEncoded
        @POST("order/reviceOrder")
        fun orderRevice(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * Refund request; like the neighbouring action calls it sends the order keys and gets back
         * no typed payload.
         */
        @FormUrlEncoded
        @POST("order/refundApply")
        fun orderRefund(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("order/orderComment")
        fun orderComment(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * Cancelling follows the same pattern: send the identifying keys, then read only the outer
         * ApiResult.
         */
        @FormUrlEncoded
        @POST("order/cancelOrder")
        fun orderCancle(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("order/orderDetail")
        fun orderDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<OrderDetailResult>>

        /**
         * Same endpoint as orderGetExpress with only the target model changed, so a change to the
         * server reply must be checked against both LogisticsResult and ExpressResult.
         */
        @FormUrlEncoded
        @POST("order/getExpressInfo")
        fun getExpressDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<ExpressResult>>
    }
    //订单相关接口


    //平台相关接口
    interface Platform {
        /**
         * Feedback submission with an untyped reply; the map holds the feedback fields the server
         * reads.
         */
        @FormUrlEncoded
        @POST("platform/feedback")
        fun feedback(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * System messages come back as SystemMessageResult.
         */
        @FormUrlEncoded
        @POST("platform/sysMessage")
        fun getSystemMessage(@FieldMap param: Map<String, Any>): Call<ApiResult<SystemMessageResult>>
    }
    //平台相关接口


    //首页相关接口
    interface Home {
        @FormUrlEncoded
        @POST("home/carousel")
        fun getCarousel(@FieldMap param: Map<String, Any>): Call<ApiResult<CarouselResult>>

        /**
         * home/model returns the whole HomeModelResult. Each section call below (collages,
         * classifypicks, finepicks, treasures, hotKeys, recommends, joinCollage) returns a single
         * HomeModelResult.ModelsBean, so one section can be fetched without the full model.
         */
        @FormUrlEncoded
        @POST("home/model")
        fun getModel(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult>>

        /**
         * All section endpoints share the ModelsBean reply type, so code that handles one section
         * model can handle any of them.
         */
        @FormUrlEncoded
        @POST("home/collages")
        fun getCollages(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        @FormUrlEncoded
        @POST("home/classifypicks")
        fun getClassifypicks(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        @FormUrlEncoded
        @POST("home/finepicks")
        fun getFinepicks(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        @FormUrlEncoded
        @POST("home/treasures")
        fun getTreasures(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        /**
         * home/hotKeys is also mapped by getHotKey below as HotKeyResult; this variant reads the
         * same path as a section model.
         */
        @FormUrlEncoded
        @POST("home/hotKeys")
        fun getHotKeys(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        @FormUrlEncoded
        @POST("home/recommends")
        fun getRecommends(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        @FormUrlEncoded
        @POST("home/joinCollage")
        fun getJoinCollage(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        /**
         * Same path as getHotKeys but decoded as HotKeyResult; callers pick the model by picking
         * the method.
         */
        @FormUrlEncoded
        @POST("home/hotKeys")
        fun getHotKey(@FieldMap param: Map<String, Any>): Call<ApiResult<HotKeyResult>>

        /**
         * Home classification list, a separate endpoint and model from market/classify and
         * social/getClassifies.
         */
        @FormUrlEncoded
        @POST("home/classify")
        fun getClassify(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeClassifyResult>>

        @FormUrlEncoded
        @POST("home/taiPingRule")
        fun getTaiPingRule(@FieldMap param: Map<String, Any>): Call<ApiResult<RulesResult>>

        /**
         * Coupon rules arrive as CouponRuleResult, while taiPingRule above uses the more general
         * RulesResult.
         */
        @FormUrlEncoded
        @POST("home/couponRule")
        fun couponRule(@FieldMap param: Map<String, Any>): Call<ApiResult<CouponRuleResult>>

        /**
         * Collage detail decodes into GoodInfoResult, the same model as market/goodsDetail, so
         * code handling one detail reply can handle the other.
         */
        @FormUrlEncoded
        @POST("home/collageDetail")
        fun getCollageDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<GoodInfoResult>>

        @FormUrlEncoded
        @POST("home/getShopInfo")
        fun getShopInfo(@FieldMap param: Map<String, Any>): Call<ApiResult<ShopInfoBean>>

        /**
         * homeShopSearch and homeGoodsSearch return a bare List of HomeSearchBean as payload.
         * getHomeGoodsSearch and getHomeShopSearch below post to the same two paths but read the
         * reply as a single section model.
         */
        @FormUrlEncoded
        @POST("home/homeShopSearch")
        fun homeShopSearch(@FieldMap param: Map<String, Any>): Call<ApiResult<List<HomeSearchBean>>>

        @FormUrlEncoded
        @POST("home/homeGoodsSearch")
        fun homeGoodsSearch(@FieldMap param: Map<String, Any>): Call<ApiResult<List<HomeSearchBean>>>

        /**
         * Same path as homeGoodsSearch, with the payload read as one ModelsBean instead of a list
         * of HomeSearchBean.
         */
        @FormUrlEncoded
        @POST("home/homeGoodsSearch")
        fun getHomeGoodsSearch(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>

        /**
         * Shop-search counterpart of getHomeGoodsSearch, sharing its path with homeShopSearch.
         */
        @FormUrlEncoded
        @POST("home/homeShopSearch")
        fun getHomeShopSearch(@FieldMap param: Map<String, Any>): Call<ApiResult<HomeModelResult.ModelsBean>>
    }
    //首页相关接口


    //购物车相关接口
    interface Cart {
        /**
         * Cart contents grouped as CartListResult; this is also the model returned by
         * Order.orderBuyAgain.
         */
        @FormUrlEncoded
        @POST("cart/getShopsListInCart")
        fun getShopsListInCart(@FieldMap param: Map<String, Any>): Call<ApiResult<CartListResult>>

        /**
         * Adding to the cart returns no typed data, so the updated cart contents have to come from
         * getShopsListInCart.
         */
        @FormUrlEncoded
        @POST("cart/insertShopCart")
        fun insertShopCart(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>
    }
    //购物车相关接口


    //市场相关接口
    interface Market {
        /**
         * Market classification as ClassifyResult, distinct from the home and social
         * classification calls.
         */
        @FormUrlEncoded
        @POST("market/classify")
        fun getClassify(@FieldMap param: Map<String, Any>): Call<ApiResult<ClassifyResult>>

        /**
         * Goods comments as CommentListResult, the same model MyTiao.getCommentList uses for its
         * caller-supplied URL.
         */
        @FormUrlEncoded
        @POST("market/getGoodsCommentList")
        fun getGoodsCommentList(@FieldMap param: Map<String, Any>): Call<ApiResult<CommentListResult>>

        /**
         * Collage orders for a goods item, decoded as CollageOrdersResult.
         */
        @FormUrlEncoded
        @POST("market/getCollageList")
        fun getCollageList(@FieldMap param: Map<String, Any>): Call<ApiResult<CollageOrdersResult>>

        @FormUrlEncoded
        @POST("market/goodsList")
        fun getGoodList(@FieldMap param: Map<String, Any>): Call<ApiResult<GoodListResult>>

        @FormUrlEncoded
        @POST("market/country")
        fun getCountry(@FieldMap param: Map<String, Any>): Call<ApiResult<CountryResult>>

        @FormUrlEncoded
        @POST("market/goodsDetail")
        fun getGoodDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<GoodInfoResult>>

        /**
         * market/order and market/orderPay both reply with UserInfoResult, the same model the
         * Login calls return.
         */
        @FormUrlEncoded
        @POST("market/order")
        fun getOrder(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("market/orderPay")
        fun getOrderPay(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("market/search")
        fun getMSearch(@FieldMap param: Map<String, Any>): Call<ApiResult<MarketSearchResult>>

        /**
         * Shipping options for an address, decoded as ExpressBean.
         */
        @FormUrlEncoded
        @POST("market/getExpressByAddress")
        fun getExpressByAddress(@FieldMap param: Map<String, Any>): Call<ApiResult<ExpressBean>>

        /**
         * market/getCouponList is mapped here to FindDetailResult and in User.getCouponList to
         * CouponListResult; the same reply is parsed into whichever model the chosen interface
         * declares.
         */
        @FormUrlEncoded
        @POST("market/getCouponList")
        fun getCouponList(@FieldMap param: Map<String, Any>): Call<ApiResult<FindDetailResult>>

        /**
         * Claims a coupon; the reply carries no typed payload.
         */
        @FormUrlEncoded
        @POST("market/receiveCoupont")
        fun receiveCoupont(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

    }
    //市场相关接口

    //登录相关接口
    interface Login {
        /**
         * Requests a security code; the payload is typed as a plain String.
         */
        @FormUrlEncoded
        @POST("auth/getSecurityCode")
        fun getVCode(@FieldMap param: Map<String, Any>): Call<ApiResult<String>>

        /**
         * Login, automatic login, registration, WeChat bind, WeChat login and password reset all
         * return UserInfoResult, so one handler for that model can process the reply of any
         * sign-in route.
         */
        @FormUrlEncoded
        @POST("auth/login")
        fun getLogin(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("auth/authlogin")
        fun autoLogin(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("auth/register")
        fun getRegister(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("auth/wechatBind")
        fun getWxBind(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("auth/wechatLogin")
        fun getWxLogin(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>

        @FormUrlEncoded
        @POST("auth/resetPassword")
        fun getReset(@FieldMap param: Map<String, Any>): Call<ApiResult<UserInfoResult>>
    }
    //登录相关接口

    //用户相关接口
    interface User {
        @FormUrlEncoded
        @POST("user/getMineInfo")
        fun getMineInfo(@FieldMap param: Map<String, Any>): Call<ApiResult<MineInfoResult>>

        @FormUrlEncoded
        @POST("user/myTags")
        fun getMyTags(@FieldMap param: Map<String, Any>): Call<ApiResult<MyTagResutl>>

        @FormUrlEncoded
        @POST("user/companyAuthDetail")
        fun getCompanyAuthDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<CompanyCertificateResult>>

        @FormUrlEncoded
        @POST("user/authDetail")
        fun getAuthDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<NameCertificateResult>>

        @FormUrlEncoded
        @POST("user/jobAuthDetail")
        fun getJobAuthDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<JobCertificateResult>>

        /**
         * Messaging token request, decoded as GetRongyunTokenResult.
         */
        @FormUrlEncoded
        @POST("user/getRongyunToken")
        fun getRongyunToken(@FieldMap param: Map<String, Any>): Call<ApiResult<GetRongyunTokenResult>>

        @FormUrlEncoded
        @POST("user/myPublish")
        fun getMyPublish(@FieldMap param: Map<String, Any>): Call<ApiResult<MyPublishResult>>

        /**
         * Profile data for a user as UserProfileResult, separate from getMineInfo's
         * MineInfoResult.
         */
        @FormUrlEncoded
        @POST("user/data")
        fun getUserData(@FieldMap param: Map<String, Any>): Call<ApiResult<UserProfileResult>>

        @FormUrlEncoded
        @POST("user/visitList")
        fun getVisitorList(@FieldMap param: Map<String, Any>): Call<ApiResult<VisitorResult>>

        @FormUrlEncoded
        @POST("user/signList")
        fun getSignList(@FieldMap param: Map<String, Any>): Call<ApiResult<SignListResult>>

        /**
         * Count of publications that did not pass, as UnpassNumBean.
         */
        @FormUrlEncoded
        @POST("user/getUnPassPublishNum")
        fun getUnPassNum(@FieldMap param: Map<String, Any>): Call<ApiResult<UnpassNumBean>>

        /**
         * Current version information as VersionResult; any comparison with the installed version
         * happens in the caller.
         */
        @FormUrlEncoded
        @POST("user/getNowVersion")
        fun getNowVersion(@FieldMap param: Map<String, Any>): Call<ApiResult<VersionResult>>

        @FormUrlEncoded
        @POST("user/getBindInfo")
        fun getUserBindInfo(@FieldMap param: Map<String, Any>): Call<ApiResult<BindInfoResult>>

        @FormUrlEncoded
        @POST("user/points")
        fun getUserPoints(@FieldMap param: Map<String, Any>): Call<ApiResult<IntegralResult>>

        @FormUrlEncoded
        @POST("user/balanceList")
        fun getBalanceList(@FieldMap param: Map<String, Any>): Call<ApiResult<BalanceListResult>>

        @FormUrlEncoded
        @POST("user/auth")
        fun getCertificateInfo(@FieldMap param: Map<String, Any>): Call<ApiResult<CertificateInfoResult>>

        /**
         * Same market/getCouponList path as Market.getCouponList, decoded here as
         * CouponListResult.
         */
        @FormUrlEncoded
        @POST("market/getCouponList")
        fun getCouponList(@FieldMap param: Map<String, Any>): Call<ApiResult<CouponListResult>>

        /**
         * Sign page data, sign rules and the sign action each have their own bean; sign returns
         * SignResultBean rather than an untyped result.
         */
        @FormUrlEncoded
        @POST("user/signPageData")
        fun getSignPageData(@FieldMap param: Map<String, Any>): Call<ApiResult<SignDataBean>>

        @FormUrlEncoded
        @POST("user/signRule")
        fun getSignRules(@FieldMap param: Map<String, Any>): Call<ApiResult<SignRulesBean>>

        @FormUrlEncoded
        @POST("user/sign")
        fun sign(@FieldMap param: Map<String, Any>): Call<ApiResult<SignResultBean>>

        /**
         * user/getUserSocialInfo serves both getCollectionList and getOtherPublish with
         * MyPublishResult, so the map contents are the only difference between the two requests.
         */
        @FormUrlEncoded
        @POST("user/getUserSocialInfo")
        fun getCollectionList(@FieldMap param: Map<String, Any>): Call<ApiResult<MyPublishResult>>

        /**
         * user/mySocial is mapped here as MyCircleListResult and by getMySocial below as
         * SocialListResult.
         */
        @FormUrlEncoded
        @POST("user/mySocial")
        fun getMyCircleList(@FieldMap param: Map<String, Any>): Call<ApiResult<MyCircleListResult>>

        @FormUrlEncoded
        @POST("user/getUserSocialInfo")
        fun getOtherPublish(@FieldMap param: Map<String, Any>): Call<ApiResult<MyPublishResult>>

        /**
         * Adding, editing, deleting and setting the default address all return untyped results;
         * addressList is the only address call with a typed model.
         */
        @FormUrlEncoded
        @POST("user/addAddress")
        fun addAddress(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("user/addressList")
        fun addressList(@FieldMap param: Map<String, Any>): Call<ApiResult<AddressListResult>>

        @FormUrlEncoded
        @POST("user/editAddress")
        fun editAddress(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("user/delAddress")
        fun delAddress(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("user/defultAddress")
        fun defultAddress(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("user/mySocial")
        fun getMySocial(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialListResult>>

        @FormUrlEncoded
        @POST
        fun getMyFriends(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<FriendListResutl>>

        /**
         * user/friends returns MessageChatResult, unlike getMyFriends, which returns
         * FriendListResutl from a caller-chosen URL.
         */
        @FormUrlEncoded
        @POST("user/friends")
        fun userFriends(@FieldMap param: Map<String, Any>): Call<ApiResult<MessageChatResult>>
    }
    //用户相关接口

    //社交相关接口
    interface MyTiao {
        /**
         * Publishing a social post returns no typed payload.
         */
        @FormUrlEncoded
        @POST("social/publish")
        fun publishSocial(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("social/hotSocial")
        fun getHotSocial(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialListResult>>

        @FormUrlEncoded
        @POST("social/normalSocial")
        fun getNormalSocial(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialListResult>>

        /**
         * lookShop and unLookShop form a pair on separate paths, both with untyped replies.
         */
        @FormUrlEncoded
        @POST("social/lookShop")
        fun lookShop(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST("social/unlookShop")
        fun unLookShop(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * social/makeRedPacket replies with RedPacketBean, while social/getRedPacket replies with
         * MoneyBean.
         */
        @FormUrlEncoded
        @POST("social/makeRedPacket")
        fun payForRedPacket(@FieldMap param: Map<String, Any>): Call<ApiResult<RedPacketBean>>

        @FormUrlEncoded
        @POST("social/getRedPacket")
        fun getRedPacket(@FieldMap param: Map<String, Any>): Call<ApiResult<MoneyBean>>

        @FormUrlEncoded
        @POST("social/friendPublish")
        fun getFriendPublishList(@FieldMap param: Map<String, Any>): Call<ApiResult<FriendListResult>>

        @FormUrlEncoded
        @POST("social/publishDetail")
        fun getPublishDetail(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialDetailResult>>

        @FormUrlEncoded
        @POST("social/findDetail")
        fun getFindDetails(@FieldMap param: Map<String, Any>): Call<ApiResult<FindDetailResult>>

        @FormUrlEncoded
        @POST("social/friendSearch")
        fun searchFriend(@FieldMap param: Map<String, Any>): Call<ApiResult<FriendSearchResult>>

        /**
         * socialPublish and publishSearch share SocialResult, so search results fit the same list
         * handling; findList and findSearch pair the same way with FindListResult.
         */
        @FormUrlEncoded
        @POST("social/socialPublish")
        fun getSocialPublishList(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialResult>>

        @FormUrlEncoded
        @POST("social/publishSearch")
        fun searchSocialList(@FieldMap param: Map<String, Any>): Call<ApiResult<SocialResult>>

        @FormUrlEncoded
        @POST("social/findList")
        fun getFindList(@FieldMap param: Map<String, Any>): Call<ApiResult<FindListResult>>

        @FormUrlEncoded
        @POST("social/findSearch")
        fun searchFindList(@FieldMap param: Map<String, Any>): Call<ApiResult<FindListResult>>

        @FormUrlEncoded
        @POST("social/collectionFind")
        fun collectionFind(@FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        /**
         * This is the only POST with neither a form annotation nor parameters; Retrofit still
         * sends a POST, with an empty body.
         */
        @POST("social/getClassifies")
        fun getClassifies(): Call<ApiResult<ClassifyListResult>>

        /**
         * Reply list, comment list and sending a comment all take their path from the caller, so
         * one method serves any endpoint with the matching reply model.
         */
        @FormUrlEncoded
        @POST
        fun getReplyList(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<ReplyListResult>>

        @FormUrlEncoded
        @POST
        fun getCommentList(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<CommentListResult>>

        @FormUrlEncoded
        @POST
        fun sendComment(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<Any>>
    }
    //社交相关接口

    //通用接口
    interface Common {
        /**
         * Upload posts the RequestBody as given, so the caller builds it, for example as a
         * multipart body, and its content type sets the encoding; the payload is a String.
         */
        @POST("upload")
        fun uploadFile(@Body requestBody: RequestBody): Call<ApiResult<String>>

        @FormUrlEncoded
        @POST("getAllArea")
        fun getAllArea(@FieldMap param: Map<String, Any>): Call<ApiResult<AllCityResult>>

        /**
         * City, province and district lookups under comment/ all decode into ProvinceResult, so
         * the three levels share one model.
         */
        @FormUrlEncoded
        @POST("comment/getCityInfo")
        fun getCity(@FieldMap param: Map<String, Any>): Call<ApiResult<ProvinceResult>>

        @FormUrlEncoded
        @POST("comment/getProvinceInfo")
        fun getProvince(@FieldMap param: Map<String, Any>): Call<ApiResult<ProvinceResult>>

        @FormUrlEncoded
        @POST("comment/getAreaInfo")
        fun getDistrict(@FieldMap param: Map<String, Any>): Call<ApiResult<ProvinceResult>>

        @Streaming
        @GET
        fun downloadFile(@Url url: String): Call<ResponseBody>

        /**
         * Security-code request with a caller-chosen path and an untyped payload, unlike
         * Login.getVCode.
         */
        @FormUrlEncoded
        @POST
        fun getVCode(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<Any>>


        /**
         * getData and postData differ only in name: both POST the map as a form to the given URL
         * and return an untyped ApiResult, covering endpoints that have no dedicated method.
         */
        @FormUrlEncoded
        @POST
        fun getData(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

        @FormUrlEncoded
        @POST
        fun postData(@Url url: String, @FieldMap param: Map<String, Any>): Call<ApiResult<Any>>

    }
    //通用接口
}
