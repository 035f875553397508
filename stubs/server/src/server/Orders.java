// Stand-in for the app's backend, which can't be had here: carts, orders, their payment requests, shipping and after-sale.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Catalogue.blank;
import static server.Catalogue.map;

/**
 * Each user's cart (goods id to count) and orders, one order per shop. An order is made unpaid
 * (state 0) and stays so: no payment here completes. Its later states (1 to ship, 2 to receive,
 * 3 to evaluate, 7 evaluated, 5 cancelled, 9 after-sale) follow the calls the app makes once
 * an order has been paid, which only StubServer.setOrderState does here.
 */
class Orders {
    private final StubServer server;
    private final Catalogue catalogue;
    private final Map<Long, Map<Integer, Integer>> carts = new HashMap<>();
    private final Map<Long, List<Order>> orders = new HashMap<>();
    private final Gson gson = new Gson();
    private long nextOrderId = 1001;
    private long nextDetailId = 1;
    private String braintreeConfigUrl;

    static class Order {
        long id;
        long user_id;
        String ordernum;
        int state;
        int paytype;
        Catalogue.Shop shop;
        List<Line> lines = new ArrayList<>();
        Map<String, Object> address;
        String remark;
        String time;
        double express;
        double cut;
        List<String> coupons = new ArrayList<>();
        String comment_content;
        String comment_pic_urls;
        int point;
        String back_reason;
        String pic_urls;
        int back_type;
        String express_code;
        String shipped;

        double goodsMoney() {
            double sum = 0;
            for (Line l : lines) sum += l.money * l.number;
            return sum;
        }

        double taxation() {
            double sum = 0;
            for (Line l : lines) sum += l.taxation();
            return sum;
        }

        double payMoney() {
            return round(goodsMoney() + express + taxation() - cut);
        }
    }

    static class Line {
        long detail_id;
        Catalogue.Goods goods;
        double money;
        int number;

        double taxation() {
            return goods.taxation * number;
        }
    }

    Orders(StubServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        server.route("cart/getShopsListInCart", form -> cartList(server.user(form)));
        server.route("cart/insertShopCart", form -> {
            insertCart(server.user(form), intParam(form, "goods_id"), intParam(form, "num"));
            return null;
        });
        server.route("market/getExpressByAddress", form -> expressRate(intParam(form, "shop_id"), form.get("province")));
        server.route("home/couponRule", form -> map("name", catalogue.coupon_rule));
        server.route("order/makeNormalOrder", this::makeNormalOrder);
        server.route("order/makeSpecialOrder", this::makeSpecialOrder);
        server.route("order/buyRightNow", form -> {
            Order order = own(form, 0);
            order.paytype = intParam(form, "paytype");
            return payRequest(order);
        });
        server.route("order/getOrderList", this::orderList);
        server.route("order/orderDetail", form -> map("order", orderBean(own(form, -1), null)));
        server.route("order/singleOrderDetail", form -> {
            Long detailId = StubServer.longParam(form, "order_detail_id");
            for (List<Order> list : orders.values()) {
                for (Order o : list) {
                    for (Line l : o.lines) if (detailId != null && l.detail_id == detailId) return map("order", orderBean(o, l));
                }
            }
            throw new ApiError("101", "订单不存在");
        });
        server.route("order/cancelOrder", form -> move(own(form, 0), 5));
        server.route("order/remindOrder", form -> {
            own(form, 1);
            return null;
        });
        server.route("order/reviceOrder", form -> move(own(form, 2), 3));
        server.route("order/buyAgain", form -> {
            Order order = own(form, -1);
            List<Object> goods = new ArrayList<>();
            for (Line l : order.lines) goods.add(cartItem(l.goods, l.number));
            return map("goods", goods);
        });
        server.route("order/orderComment", form -> {
            Order order = own(form, 3);
            order.point = intParam(form, "point");
            order.comment_content = form.get("content");
            order.comment_pic_urls = form.get("pic_urls");
            return move(order, 7);
        });
        server.route("order/refundApply", form -> {
            Order order = own(form, -1);
            if (order.state < 1 || order.state > 3) throw new ApiError("102", "该订单不能申请售后");
            if (blank(form.get("content"))) throw new ApiError("103", "请输入申请原因");
            order.back_type = intParam(form, "type");
            order.back_reason = form.get("content");
            order.pic_urls = form.get("pic_urls");
            return move(order, 9);
        });
        server.route("order/getExpressInfo", form -> {
            Order order = byId(StubServer.longParam(form, "order_id"));
            if (order.shipped == null) throw new ApiError("102", "订单尚未发货");
            List<Object> steps = new ArrayList<>();
            steps.add(map("time", order.shipped, "ftime", order.shipped, "context", "【" + order.address.get("city") + "】快件已从" + order.shop.name + "发出"));
            return map("express_name", "顺丰速运", "express_code", order.express_code, "expressList", steps);
        });
    }

    /** Moves the order to its state, as the server does after the payment it is told of. */
    void setState(long orderId, int state) {
        Order order = byId(orderId);
        if (state >= 2 && order.shipped == null) {
            order.shipped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            order.express_code = "SF" + (100000000L + order.id);
        }
        order.state = state;
    }

    private Map<String, Object> cartList(User user) {
        List<Object> goods = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : cart(user.id).entrySet()) goods.add(cartItem(goods(e.getKey()), e.getValue()));
        return map("goods", goods);
    }

    /** num adds to the count (a negative num takes away); 0, or a count that falls to 0, removes the goods. */
    private void insertCart(User user, int goodsId, int num) {
        Catalogue.Goods goods = goods(goodsId);
        Map<Integer, Integer> cart = cart(user.id);
        int count = num == 0 ? 0 : cart.getOrDefault(goodsId, 0) + num;
        if (count <= 0) {
            cart.remove(goodsId);
            return;
        }
        if (count > goods.stock) throw new ApiError("102", "库存不足");
        cart.put(goodsId, count);
    }

    private Map<String, Object> cartItem(Catalogue.Goods g, int num) {
        Catalogue.Shop shop = shop(g.shop_id);
        return map("goods_id", g.id, "good_base_id", g.id, "goods_name", g.name, "preview_pic_url", g.pic_url,
                "money", g.money, "original_money", g.original_money, "num", num, "taxation", g.taxation,
                "first_classify", String.valueOf(topClassify(g.classify_id)),
                "shop_id", String.valueOf(shop.id), "shop_name", shop.name, "shop_pic", shop.logo_url, "shop_intro", shop.introduce);
    }

    /** The shop's rate for the province, else its rate for anywhere. */
    private Map<String, Object> expressRate(int shopId, String province) {
        Catalogue.ExpressRate found = null;
        for (Catalogue.ExpressRate r : catalogue.express_rates) {
            if (r.shop_id != shopId) continue;
            if (province != null && province.equals(r.province)) found = r;
            else if (r.province == null && found == null) found = r;
        }
        if (found == null) throw new ApiError("101", "该地区暂不配送");
        return map("tolerant_money", found.tolerant_money, "tolerant_count", found.tolerant_count,
                "extra_money", found.extra_money, "extra_count", found.extra_count);
    }

    /** The shipping fee of count items, as the confirm screen reckons it from the rate. */
    private double expressFee(int shopId, String province, int count) {
        Map<String, Object> rate = expressRate(shopId, province);
        int tolerantCount = (int) rate.get("tolerant_count");
        int extraCount = (int) rate.get("extra_count");
        if (tolerantCount <= 0) return 0;
        double fee = (double) rate.get("tolerant_money");
        if (count > tolerantCount) {
            int add = count - tolerantCount;
            fee += (double) rate.get("extra_money") * (add / extraCount + (add % extraCount != 0 ? 1 : 0));
        }
        return fee;
    }

    /** One order per shop of jsoninfo's list; the goods bought leave the cart when isshopcart is "1". */
    private Object makeNormalOrder(Map<String, String> form) {
        User user = accounts(form);
        Map<String, Object> address = address(user, form.get("addressid"));
        JsonArray list = new JsonParser().parse(form.get("jsoninfo")).getAsJsonObject().getAsJsonArray("list");
        List<Order> made = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject shopJson = e.getAsJsonObject();
            String[] ids = shopJson.get("goods_ids").getAsString().split(",");
            String[] counts = shopJson.get("count").getAsString().split(",");
            Order order = newOrder(user, address, form, shop(Integer.parseInt(shopJson.get("shop_id").getAsString())));
            order.remark = shopJson.has("remark") && !shopJson.get("remark").isJsonNull() ? shopJson.get("remark").getAsString() : null;
            for (int i = 0; i < ids.length; i++) addLine(order, goods(Integer.parseInt(ids[i].trim())), Integer.parseInt(counts[i].trim()), false);
            if (shopJson.has("coupon_common") && !shopJson.get("coupon_common").isJsonNull()) {
                for (String id : shopJson.get("coupon_common").getAsString().split(",")) if (!id.trim().isEmpty()) order.coupons.add(id.trim());
            }
            if (shopJson.has("coupon_singles") && shopJson.getAsJsonObject("coupon_singles").has("list")) {
                for (JsonElement single : shopJson.getAsJsonObject("coupon_singles").getAsJsonArray("list")) {
                    order.coupons.add(single.getAsJsonObject().get("couponid").getAsString());
                }
            }
            made.add(order);
        }
        if (made.isEmpty()) throw new ApiError("101", "请选择商品");
        useCoupons(user, form.get("couponids"), made);
        for (Order order : made) finish(order);
        if ("1".equals(form.get("isshopcart"))) {
            for (Order order : made) for (Line l : order.lines) cart(user.id).remove(l.goods.id);
        }
        Order first = made.get(0);
        Map<String, Object> pay = payRequest(first);
        double total = 0;
        for (Order order : made) total += order.payMoney();
        pay.put("money", round(total));
        return pay;
    }

    /** One goods, one item: type 3 with is_start 0 is bought alone at its original price. */
    private Object makeSpecialOrder(Map<String, String> form) {
        User user = accounts(form);
        Map<String, Object> address = address(user, form.get("addressid"));
        Catalogue.Goods goods = goods(intParam(form, "goods_id"));
        Order order = newOrder(user, address, form, shop(goods.shop_id));
        order.remark = form.get("remark");
        addLine(order, goods, 1, goods.type == 3 && intParam(form, "is_start") == 0);
        List<Order> made = new ArrayList<>();
        made.add(order);
        useCoupons(user, form.get("couponids"), made);
        finish(order);
        return payRequest(order);
    }

    private User accounts(Map<String, String> form) {
        Map<String, String> asUser = new HashMap<>(form);
        asUser.put("user_id", form.get("userid"));
        return server.user(asUser);
    }

    private Order newOrder(User user, Map<String, Object> address, Map<String, String> form, Catalogue.Shop shop) {
        Order order = new Order();
        order.user_id = user.id;
        order.address = address;
        order.shop = shop;
        order.paytype = intParam(form, "paytype");
        order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return order;
    }

    private void addLine(Order order, Catalogue.Goods goods, int number, boolean original) {
        if (number <= 0) throw new ApiError("101", "请选择商品数量");
        if (number > goods.stock) throw new ApiError("102", goods.name + " 库存不足");
        Line line = new Line();
        line.goods = goods;
        line.number = number;
        line.money = Double.parseDouble(original ? goods.original_money : goods.money);
        order.lines.add(line);
    }

    /**
     * Takes each coupon off its order: a shop's (category, brand, free shipping, tax, group) from
     * that shop's order, the rest (whole order, new user, cash) from the first; each must be the
     * user's, unused and its threshold met, and is used up with the order.
     */
    private void useCoupons(User user, String couponids, List<Order> made) {
        for (Order order : made) order.express = expressFee(order.shop.id, (String) order.address.get("province"), count(order));
        if (blank(couponids)) return;
        double total = 0;
        for (Order order : made) total += order.goodsMoney();
        List<Catalogue.Coupon> used = new ArrayList<>();
        for (String id : couponids.split(",")) {
            Catalogue.Coupon coupon = coupon(user, id.trim());
            Order on = made.get(0);
            for (Order order : made) if (order.coupons.contains(id.trim())) on = order;
            double base = coupon.type == 1 || coupon.type == 6 || coupon.type == 7 ? total : on.goodsMoney();
            if (coupon.type == 2) {
                base = 0;
                for (Line l : on.lines) if (String.valueOf(topClassify(l.goods.classify_id)).equals(coupon.value_id)) base += l.money * l.number;
            }
            if (coupon.type == 3 && !String.valueOf(on.shop.id).equals(coupon.shop_id)) throw new ApiError("104", "优惠券不可用于该店铺");
            if (base < Double.parseDouble(coupon.full)) throw new ApiError("104", "未达到优惠券使用门槛");
            double cut = coupon.type == 8 ? on.express : coupon.type == 4 ? maxTax(on) : coupon.type == 5 ? 0 : Double.parseDouble(coupon.cut);
            on.cut = Math.min(on.cut + cut, on.goodsMoney() + on.express + on.taxation());
            used.add(coupon);
        }
        for (Catalogue.Coupon coupon : used) coupon.used.add(user.id);
    }

    private Catalogue.Coupon coupon(User user, String id) {
        for (Catalogue.Coupon c : catalogue.coupons) {
            if (String.valueOf(c.id).equals(id)) {
                if (!c.receivers.contains(user.id) || c.used.contains(user.id)) throw new ApiError("104", "优惠券不可用");
                return c;
            }
        }
        throw new ApiError("104", "优惠券不存在");
    }

    /** The tax-free coupon's cut: the tax of the order's line that pays the most tax. */
    private static double maxTax(Order order) {
        double max = 0;
        for (Line l : order.lines) max = Math.max(max, l.taxation());
        return max;
    }

    /** The user's orders in the state (all for null): the order lists and Mine's order badges. */
    List<Order> inState(long userId, Long state) {
        List<Order> all = new ArrayList<>();
        for (Order o : orders.getOrDefault(userId, new ArrayList<>())) if (state == null || o.state == state) all.add(o);
        return all;
    }

    private static int count(Order order) {
        int count = 0;
        for (Line l : order.lines) count += l.number;
        return count;
    }

    private void finish(Order order) {
        order.id = nextOrderId++;
        order.ordernum = new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.id;
        for (Line l : order.lines) l.detail_id = nextDetailId++;
        orders.computeIfAbsent(order.user_id, k -> new ArrayList<>()).add(0, order);
    }

    /**
     * What the pay screen hands to the pay type's SDK: WeChat's prepay fields, Alipay's order
     * string, Braintree's client token for PayPal and cards; UnionPay's TN comes from its own service.
     */
    private Map<String, Object> payRequest(Order order) {
        Map<String, Object> pay = map("orderid", order.id, "paytype", order.paytype, "money", order.payMoney());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (order.paytype == 0) {
            // The sign here is the first 16 characters of the random nonce. WeChat Pay instead
            // signs the other fields with the merchant's key, so WeChat's SDK or server would
            // reject this request if it checked the signature.
            pay.put("pay", map("appid", "wx-taitiao", "partnerid", "taitiao", "prepayid", "wx" + order.ordernum,
                    "packagename", "Sign=WXPay", "noncestr", nonce, "timeStamp", stamp, "sign", nonce.substring(0, 16)));
        } else if (order.paytype == 1) {
            String biz = gson.toJson(map("out_trade_no", order.ordernum, "total_amount", money(order.payMoney()),
                    "subject", order.shop.name, "product_code", "QUICK_MSECURITY_PAY"));
            // Both sign and timestamp differ from what Alipay expects. The sign is the random
            // nonce, where Alipay needs an RSA2 signature over the other parameters. The timestamp
            // is the order's minute-precision time, not Alipay's full yyyy-MM-dd HH:mm:ss form.
            pay.put("pay", map("body", "app_id=taitiao&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + order.time + "&version=1.0&sign=" + nonce));
        } else if (order.paytype == 3 || order.paytype == 4) {
            pay.put("paypalOrderId", order.ordernum);
            // Braintree issues a real client token's authorizationFingerprint from its gateway.
            // Here it is a random hex nonce that nothing checks, and configUrl points at the local
            // gateway started in braintreeConfigUrl rather than at Braintree.
            pay.put("token", Base64.getEncoder().encodeToString(gson.toJson(map("version", 2,
                    "authorizationFingerprint", nonce, "configUrl", braintreeConfigUrl())).getBytes(StandardCharsets.UTF_8)));
        }
        return pay;
    }

    /**
     * Braintree's gateway, where a client token's configUrl points: this merchant has no PayPal
     * account linked, so its configuration says PayPal is not enabled.
     */
    private synchronized String braintreeConfigUrl() {
        if (braintreeConfigUrl == null) {
            try {
                HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                String base = "http://127.0.0.1:" + gateway.getAddress().getPort();
                byte[] config = gson.toJson(map("clientApiUrl", base + "/merchants/taitiao/client_api",
                        "environment", "development", "merchantId", "taitiao", "paypalEnabled", false,
                        "challenges", new ArrayList<>())).getBytes(StandardCharsets.UTF_8);
                // The context on "/" answers every path and method with the same configuration
                // JSON and ignores the authorization fingerprint. Braintree's client API serves
                // distinct endpoints and checks the fingerprint, so any call past fetching the
                // configuration gets this JSON back.
                gateway.createContext("/", exchange -> {
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, config.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(config);
                    }
                });
                gateway.start();
                braintreeConfigUrl = base + "/merchants/taitiao/client_api/v1/configuration";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return braintreeConfigUrl;
    }

    /** The user's orders in the state asked for (all without one), from item offset page. */
    private Object orderList(Map<String, String> form) {
        User user = server.user(form);
        List<Order> all = inState(user.id, StubServer.longParam(form, "state"));
        int page = Math.max(0, intParam(form, "page"));
        List<Object> list = new ArrayList<>();
        for (int i = page; i < all.size() && list.size() < Catalogue.PAGE_SIZE; i++) list.add(orderBean(all.get(i), null));
        return map("orders", list, "have_more", page + Catalogue.PAGE_SIZE < all.size() ? 1 : 0);
    }

    /** The order as OrderBean reads it; with a line, only that line and its order_detail_id. */
    private Map<String, Object> orderBean(Order o, Line only) {
        List<Object> goods = new ArrayList<>();
        int count = 0;
        for (Line l : o.lines) {
            if (only != null && l != only) continue;
            count += l.number;
            goods.add(map("goods_base_id", l.goods.id, "order_detail_id", l.detail_id, "goods_name", l.goods.name,
                    "preview_pic_url", l.goods.pic_url, "money", l.money, "number", l.number, "pay_money", round(l.money * l.number)));
        }
        Map<String, Object> bean = map("id", o.id, "ordernum", o.ordernum, "state", o.state, "user_id", o.user_id,
                "shop_id", o.shop.id, "shop_name", o.shop.name, "shop_pic", o.shop.logo_url, "shop_phone", o.shop.phone, "goods_count", count,
                "goodsList", goods, "timeStr", o.time, "remark", o.remark, "addressInfo", o.address,
                "goods_money", round(o.goodsMoney()), "express_all", o.express, "taxation_all", round(o.taxation()), "cut_all", o.cut,
                "pay_money", o.payMoney(), "actual_money", o.payMoney(),
                "comment_content", o.comment_content, "comment_pic_urls", o.comment_pic_urls,
                "back_reason", o.back_reason, "pic_urls", o.pic_urls);
        if (only != null) bean.put("order_detail_id", String.valueOf(only.detail_id));
        return bean;
    }

    /** The signed-in user's order_id, which must be in the state given (-1: any). */
    private Order own(Map<String, String> form, int state) {
        User user = server.user(form);
        Long id = StubServer.longParam(form, "order_id");
        for (Order o : orders.getOrDefault(user.id, new ArrayList<>())) {
            if (id != null && o.id == id) {
                if (state >= 0 && o.state != state) throw new ApiError("102", "订单状态已改变，请刷新");
                return o;
            }
        }
        throw new ApiError("101", "订单不存在");
    }

    private Order byId(Long id) {
        for (List<Order> list : orders.values()) for (Order o : list) if (id != null && o.id == id) return o;
        throw new ApiError("101", "订单不存在");
    }

    private static Object move(Order order, int state) {
        order.state = state;
        return null;
    }

    /** The user's address of that id, as the served address book (user/addressList) answers it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> address(User user, String id) {
        Map<String, String> asked = new HashMap<>();
        asked.put("user_id", String.valueOf(user.id));
        Object book = server.routeOf("user/addressList").apply(asked);
        Map<String, Object> parsed = gson.fromJson(gson.toJson(book), Map.class);
        for (Object a : (List<Object>) parsed.get("address")) {
            Map<String, Object> address = (Map<String, Object>) a;
            Object aid = address.get("id");
            if (aid instanceof Number ? id != null && id.equals(String.valueOf(((Number) aid).longValue())) : String.valueOf(aid).equals(id)) {
                return address;
            }
        }
        throw new ApiError("103", "请选择收货地址");
    }

    private Map<Integer, Integer> cart(long userId) {
        return carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Catalogue.Goods goods(int id) {
        for (Catalogue.Goods g : catalogue.goods) if (g.id == id) return g;
        throw new ApiError("101", "商品不存在");
    }

    private Catalogue.Shop shop(int id) {
        for (Catalogue.Shop s : catalogue.shops) if (s.id == id) return s;
        throw new ApiError("101", "店铺不存在");
    }

    /** The top category above a category id (the app's first_classify), 0 for none. */
    private int topClassify(int classifyId) {
        for (Catalogue.Category c1 : catalogue.categories) {
            if (c1.id == classifyId) return c1.id;
            for (Catalogue.Category c2 : c1.children) {
                if (c2.id == classifyId) return c1.id;
                for (Catalogue.Category c3 : c2.children) if (c3.id == classifyId) return c1.id;
            }
        }
        return 0;
    }

    private static int intParam(Map<String, String> form, String name) {
        return StubServer.intParam(form, name);
    }


    private static double round(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
