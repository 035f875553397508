// Stand-in for the app's backend, which can't be had here: the shopping side (home lists, search, goods, shops, group buys, coupons).
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.Catalogue.blank;
import static server.Catalogue.map;

/**
 * The home "more" lists, search (hot keys, suggestions, goods lists with sort and filters), goods
 * detail with comments and group buys, shop pages (followed through Social), and coupons received per user.
 * Lists page by item offset ("page"), Catalogue.PAGE_SIZE items at a time.
 */
class Shopping {
    private final Catalogue catalogue;
    private final StubServer server;

    Shopping(StubServer server, Catalogue catalogue) {
        this.catalogue = catalogue;
        this.server = server;
        for (String list : new String[]{"treasures", "collages", "finepicks", "classifypicks", "recommends"}) {
            server.route("home/" + list, form -> moreList(list, StubServer.intParam(form, "page")));
        }
        server.route("home/hotKeys", form -> StubServer.intParam(form, "type") == 0
                ? map("hotKeys", server.social.hotKeys()) : hotKeys());
        server.route("home/taiPingRule", form -> map("name", catalogue.collage_rule));
        server.route("home/getShopInfo", form -> shopInfo(shop(form.get("shopid")), StubServer.longParam(form, "userid")));
        server.route("home/homeGoodsSearch", form -> goodsSuggestions(form.get("searchkey")));
        server.route("home/homeShopSearch", form -> shopSuggestions(form.get("searchkey")));
        server.route("market/goodsList", this::goodsList);
        server.route("market/search", form -> filters());
        server.route("market/goodsDetail", form -> map("goods", goodsDetail(goods(form.get("id")), StubServer.longParam(form, "user_id"))));
        server.route("share/goods", form -> map("goods", goodsDetail(goods(form.get("id")), null)));
        server.route("market/getGoodsCommentList", form -> comments(goods(form.get("id")), StubServer.intParam(form, "page")));
        server.route("market/getCollageList", form -> collages(goods(form.get("id")), StubServer.longParam(form, "user_id"), StubServer.intParam(form, "page")));
        server.route("market/getCouponList", this::couponList);
        server.route("market/receiveCoupont", form -> {
            receive(server.user(form).id, form.get("coupon_ids"));
            return null;
        });
    }

    /** A home module's goods ("classifypicks" is the module listed as "classifypick"), from item offset page. */
    private Map<String, Object> moreList(String list, int page) {
        String name = list.equals("classifypicks") ? "classifypick" : list;
        Catalogue.Model model = null;
        for (Catalogue.Model m : catalogue.home_models) if (name.equals(m.list)) model = m;
        List<Object> items = new ArrayList<>();
        List<Integer> ids = model == null ? new ArrayList<>() : model.goods;
        for (int i = Math.max(0, page); i < ids.size() && items.size() < Catalogue.PAGE_SIZE; i++) {
            items.add(catalogue.goodsItem(catalogue.goods(ids.get(i))));
        }
        return map(list, items, "model_banner", model == null ? null : model.model_banner,
                "have_more", Math.max(0, page) + Catalogue.PAGE_SIZE < ids.size() ? 1 : 0);
    }

    private Map<String, Object> hotKeys() {
        List<Object> keys = new ArrayList<>();
        for (String k : catalogue.hot_keys) keys.add(map("name", k));
        return map("hotKeys", keys);
    }

    private Map<String, Object> shopInfo(Catalogue.Shop s, Long userId) {
        return map("id", s.id, "name", s.name, "pic_url", s.pic_url, "logo_url", s.logo_url, "introduce", s.introduce,
                "is_look", s.followers.contains(userId) ? 1 : 0, "rongyun_id", "shop-" + s.id);
    }

    private List<Object> goodsSuggestions(String key) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Goods g : catalogue.goods) {
            if (matches(g, key)) list.add(map("id", g.id, "goods_name", g.name, "name", g.name));
        }
        return list;
    }

    private List<Object> shopSuggestions(String key) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Shop s : catalogue.shops) {
            if (!blank(key) && s.name.contains(key.trim())) list.add(map("id", s.id, "name", s.name));
        }
        return list;
    }

    /**
     * market/goodsList: goods of a category (and its children), a shop, a search key, a country, a
     * brand (its shop) and a price range, sorted by sort_type: 0 as listed, 1 sales, 2 price up, 3 down.
     */
    private Map<String, Object> goodsList(Map<String, String> form) {
        int category = StubServer.intParam(form, "category_id");
        String shopId = blank(form.get("shop_id")) ? form.get("shopid") : form.get("shop_id");
        Double min = money(form.get("min_money"));
        Double max = money(form.get("max_money"));
        List<Catalogue.Goods> found = new ArrayList<>();
        for (Catalogue.Goods g : catalogue.goods) {
            Catalogue.Shop shop = catalogue.shop(g.shop_id);
            Catalogue.Country country = catalogue.country(g.country_id);
            if (category != 0 && !path(g.classify_id).contains(category)) continue;
            if (!blank(shopId) && !shopId.trim().equals(String.valueOf(g.shop_id))) continue;
            if (!blank(form.get("hot_key")) && !matches(g, form.get("hot_key"))) continue;
            if (!blank(form.get("contry")) && (country == null || !country.name.equals(form.get("contry")))) continue;
            if (!blank(form.get("brand")) && (shop == null || !shop.name.equals(form.get("brand")))) continue;
            if (min != null && Double.parseDouble(g.money) < min) continue;
            if (max != null && Double.parseDouble(g.money) > max) continue;
            found.add(g);
        }
        switch (StubServer.intParam(form, "sort_type")) {
            case 1: found.sort(Comparator.comparingInt((Catalogue.Goods g) -> detail(g).sales).reversed()); break;
            case 2: found.sort(Comparator.comparingDouble(g -> Double.parseDouble(g.money))); break;
            case 3: found.sort(Comparator.comparingDouble((Catalogue.Goods g) -> Double.parseDouble(g.money)).reversed()); break;
            default: break;
        }
        int page = Math.max(0, StubServer.intParam(form, "page"));
        List<Object> list = new ArrayList<>();
        for (int i = page; i < found.size() && list.size() < Catalogue.PAGE_SIZE; i++) list.add(goodsBase(found.get(i)));
        return map("goods_base", list, "have_more", page + Catalogue.PAGE_SIZE < found.size() ? 1 : 0);
    }

    /** market/search: what the filter sheet offers: hot keys, brands (shops) and countries. */
    private Map<String, Object> filters() {
        List<Object> hot = new ArrayList<>();
        for (String k : catalogue.hot_keys) hot.add(map("hot_key_name", k));
        List<Object> brands = new ArrayList<>();
        for (Catalogue.Shop s : catalogue.shops) brands.add(map("brand_name", s.name));
        List<Object> countries = new ArrayList<>();
        for (Catalogue.Country c : catalogue.countries) countries.add(map("country_name", c.name));
        return map("hot", hot, "brand", brands, "country", countries);
    }

    /** One goods as the goods lists read it (GoodsBaseBean). */
    private Map<String, Object> goodsBase(Catalogue.Goods g) {
        Map<String, Object> item = catalogue.goodsItem(g);
        Catalogue.Shop shop = catalogue.shop(g.shop_id);
        item.put("type", g.type);
        item.put("count", g.stock);
        item.put("brand_name", shop == null ? null : shop.name);
        item.put("first_classify", String.valueOf(path(g.classify_id).get(0)));
        item.put("taxation", g.taxation);
        return item;
    }

    /** market/goodsDetail: the goods (GoodInfoBean) with its one spec, shop, comments and open group buys. */
    private Map<String, Object> goodsDetail(Catalogue.Goods g, Long userId) {
        Catalogue.GoodsDetail d = detail(g);
        Map<String, Object> item = goodsBase(g);
        Catalogue.Shop shop = catalogue.shop(g.shop_id);
        Map<String, Object> spec = map("id", g.id, "goods_base_id", g.id, "goods_name", g.name, "stock", g.stock,
                "category_param", g.spec, "money", g.money, "original_money", g.original_money,
                "introduce", g.introduce, "preview_pic_url", g.pic_url);
        List<Object> goodsList = new ArrayList<>();
        goodsList.add(spec);
        item.put("shop_id", g.shop_id);
        item.put("pic_urls", d.pic_urls == null ? g.pic_url : d.pic_urls);
        item.put("content", d.content);
        item.put("category_param", g.spec);
        item.put("stock", String.valueOf(g.stock));
        item.put("tight_stock", String.valueOf(item.get("tight_stock")));
        item.put("goodback_rate", String.valueOf(g.goodback_rate));
        item.put("sale_count", d.sales);
        item.put("sales", String.valueOf(d.sales));
        item.put("push_rate", d.push_rate);
        item.put("share_url", server.baseUrl() + "share/goods");
        item.put("area", item.get("country_name"));
        item.put("end_time", g.end_time == null ? 0 : millis(g.end_time, "yyyy-MM-dd HH:mm"));
        item.put("goods_list", goodsList);
        item.put("comment_list", commentItems(d.comments, 0, d.comments.size()));
        item.put("collage_orders", collageItems(g, userId, 0, 3));
        item.put("shop", shop == null ? null : shopInfo(shop, userId));
        return item;
    }

    private Map<String, Object> comments(Catalogue.Goods g, int page) {
        List<Catalogue.Comment> all = detail(g).comments;
        page = Math.max(0, page);
        return map("comment_list", commentItems(all, page, Catalogue.PAGE_SIZE),
                "have_more", page + Catalogue.PAGE_SIZE < all.size() ? 1 : 0);
    }

    private static List<Object> commentItems(List<Catalogue.Comment> all, int from, int count) {
        List<Object> list = new ArrayList<>();
        for (int i = from; i < all.size() && list.size() < count; i++) {
            Catalogue.Comment c = all.get(i);
            list.add(map("nick_name", c.nick_name, "protrait", c.protrait, "content", c.content, "point", c.point,
                    "pic_urls", c.pic_urls, "timeStr", Catalogue.timeStr(c.add_time)));
        }
        return list;
    }

    /** market/getCollageList: the goods' group buys still open (not full, not timed out). */
    private Map<String, Object> collages(Catalogue.Goods g, Long userId, int page) {
        page = Math.max(0, page);
        List<Object> list = collageItems(g, userId, page, Catalogue.PAGE_SIZE);
        return map("collage_orders", list, "have_more", page + list.size() < openCollages(g).size() ? 1 : 0);
    }

    private List<Object> collageItems(Catalogue.Goods g, Long userId, int from, int count) {
        List<Catalogue.Collage> open = openCollages(g);
        List<Object> list = new ArrayList<>();
        for (int i = from; i < open.size() && list.size() < count; i++) {
            Catalogue.Collage c = open.get(i);
            list.add(map("id", c.id, "people_number", c.people_number, "join_number", c.joined + c.members.size(),
                    "is_join", c.members.contains(userId) ? 1 : 0, "goods_name", g.name,
                    "preview_pic_url", g.pic_url, "time_out", millis(c.time_out, "yyyy-MM-dd HH:mm")));
        }
        return list;
    }

    private List<Catalogue.Collage> openCollages(Catalogue.Goods g) {
        List<Catalogue.Collage> open = new ArrayList<>();
        for (Catalogue.Collage c : catalogue.collages) {
            if (c.goods_id == g.id && c.joined + c.members.size() < c.people_number
                    && millis(c.time_out, "yyyy-MM-dd HH:mm") > System.currentTimeMillis()) open.add(c);
        }
        return open;
    }

    /**
     * market/getCouponList by type: 0 platform, 1 a shop's, 2 a category's (and its parents'), these
     * three only while not yet received; 3 all that a goods can use; 4 the user's received coupons;
     * 5 all (the coupon centre).
     */
    private Map<String, Object> couponList(Map<String, String> form) {
        Long userId = StubServer.longParam(form, "user_id");
        int type = StubServer.intParam(form, "type");
        Predicate<Catalogue.Coupon> shown;
        switch (type) {
            case 0: shown = c -> c.type != 2 && c.type != 3; break;
            case 1: shown = c -> c.type == 3 && String.valueOf(form.get("shop_id")).trim().equals(c.shop_id); break;
            case 2: shown = c -> c.type == 2 && path(StubServer.intParam(form, "classify_id")).contains(Integer.valueOf(c.value_id)); break;
            case 3:
                Catalogue.Goods g = goods(form.get("goods_id"));
                shown = c -> c.type == 2 ? path(g.classify_id).contains(Integer.valueOf(c.value_id))
                        : c.type != 3 || String.valueOf(g.shop_id).equals(c.shop_id);
                break;
            case 4: shown = c -> c.receivers.contains(userId) && !c.used.contains(userId); break;
            default: shown = c -> true; break;
        }
        List<Object> list = new ArrayList<>();
        for (Catalogue.Coupon c : catalogue.coupons) {
            if (!shown.test(c) || (type <= 2 && c.receivers.contains(userId))) continue;
            Catalogue.Shop shop = c.shop_id == null ? null : shop(c.shop_id);
            list.add(map("id", c.id, "type", c.type, "shop_id", c.shop_id, "shop_name", shop == null ? null : shop.name,
                    "value_id", c.value_id == null ? "" : c.value_id, "classify_name", c.classify_name,
                    "full", c.full, "cut", c.cut, "is_receive", c.receivers.contains(userId) ? 1 : 0, "is_used", 0,
                    "start_time", millis(c.start_date, "yyyy-MM-dd"), "end_time", millis(c.end_date, "yyyy-MM-dd"),
                    "send_time", millis(c.start_date, "yyyy-MM-dd")));
        }
        return map("couponList", list);
    }

    /** Receives each of the comma-separated coupons; none if one of them was received before. */
    private void receive(long userId, String ids) {
        List<Catalogue.Coupon> wanted = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Catalogue.Coupon coupon = null;
            for (Catalogue.Coupon c : catalogue.coupons) if (String.valueOf(c.id).equals(id.trim())) coupon = c;
            if (coupon == null) throw new ApiError("101", "优惠券不存在");
            if (coupon.receivers.contains(userId)) throw new ApiError("102", "您已领取过该优惠券");
            wanted.add(coupon);
        }
        for (Catalogue.Coupon c : wanted) c.receivers.add(userId);
    }

    private Catalogue.Goods goods(String id) {
        for (Catalogue.Goods g : catalogue.goods) if (String.valueOf(g.id).equals(String.valueOf(id).trim())) return g;
        throw new ApiError("101", "商品不存在");
    }

    private Catalogue.Shop shop(String id) {
        for (Catalogue.Shop s : catalogue.shops) if (String.valueOf(s.id).equals(String.valueOf(id).trim())) return s;
        throw new ApiError("101", "店铺不存在");
    }

    private Catalogue.GoodsDetail detail(Catalogue.Goods g) {
        for (Catalogue.GoodsDetail d : catalogue.goods_details) if (d.goods_id == g.id) return d;
        return new Catalogue.GoodsDetail();
    }

    /** The ids from the top category down to the category with this id (empty for none). */
    private List<Integer> path(int id) {
        List<Integer> path = new ArrayList<>();
        find(catalogue.categories, id, path);
        return path;
    }

    private static boolean find(List<Catalogue.Category> level, int id, List<Integer> path) {
        for (Catalogue.Category c : level) {
            path.add(c.id);
            if (c.id == id || find(c.children, id, path)) return true;
            path.remove(path.size() - 1);
        }
        return false;
    }

    /** The search key in the goods' name, tag or introduction, its shop's name or its categories' names. */
    private boolean matches(Catalogue.Goods g, String key) {
        if (blank(key)) return false;
        key = key.trim();
        Catalogue.Shop shop = catalogue.shop(g.shop_id);
        if (g.name.contains(key) || key.equals(g.tag) || g.introduce.contains(key)) return true;
        if (shop != null && shop.name.contains(key)) return true;
        List<Integer> path = path(g.classify_id);
        for (Catalogue.Category c : catalogue.categories) {
            if (path.contains(c.id) && categoryNamed(c, path, key)) return true;
        }
        return false;
    }

    private static boolean categoryNamed(Catalogue.Category c, List<Integer> path, String key) {
        if (c.name.contains(key)) return true;
        for (Catalogue.Category child : c.children) if (path.contains(child.id) && categoryNamed(child, path, key)) return true;
        return false;
    }

    private static Double money(String s) {
        try {
            return blank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long millis(String time, String format) {
        try {
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
