// Stand-in for the app's backend, which can't be had here: the catalogue it serves, read from catalogue.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Categories, countries, shops, goods, home modules and shop posts ("finds"), with the answers
 * built from them. Lists page by item offset, PAGE_SIZE items at a time.
 */
class Catalogue {
    static final int PAGE_SIZE = 10;

    List<Category> categories;
    List<Country> countries;
    List<Shop> shops;
    List<Goods> goods;
    List<Carousel> carousels;
    List<Model> home_models;
    List<Find> finds;
    List<GoodsDetail> goods_details;
    List<Coupon> coupons;
    List<Collage> collages;
    List<String> hot_keys;
    String collage_rule;
    List<ExpressRate> express_rates;
    String coupon_rule;
    List<Social.Post> posts = new ArrayList<>();
    List<Social.Circle> circles = new ArrayList<>();
    List<Social.RedPacket> red_packets = new ArrayList<>();
    /** getAllArea's provinces, each with its cities and their areas, as the app reads them. */
    JsonArray areas;
    /** user/getNowVersion: the newest version and its download page. */
    JsonObject app_version;
    List<Wallet.Job> jobs;
    Wallet.JobSetting job_setting;
    Wallet.SignIn sign_in;
    List<SeededUser> users = new ArrayList<>();

    static class Category {
        int id;
        String name;
        String pic_url;
        List<Category> children = new ArrayList<>();
    }

    static class Country {
        int id;
        String name;
        String pic_url;
    }

    static class Shop {
        int id;
        int country_id;
        int classify_id;
        String name;
        String logo_url;
        String pic_url;
        String introduce;
        String phone;
        Set<Long> followers = new HashSet<>();
    }

    static class Goods {
        int id;
        int shop_id;
        int classify_id;
        int country_id;
        int type;
        int stock;
        int people_numer;
        double goodback_rate;
        /** The tax on one item, added to the order. */
        double taxation;
        String name;
        String money;
        String original_money;
        String tag;
        String spec;
        String introduce;
        String end_time;
        String pic_url;
    }

    static class Carousel {
        int type;
        String content;
        String pic_url;
    }

    static class Model {
        int type;
        Carousel banner;
        Carousel model_banner;
        String list;
        List<Integer> goods = new ArrayList<>();
    }

    static class Find {
        long id;
        int shop_id;
        int type;
        String title;
        String introduce;
        String content;
        String tag;
        String pic_urls;
        String preview_pic_url;
        String add_time;
        Set<Long> likes = new HashSet<>();
        Set<Long> collects = new HashSet<>();
        List<Social.Comment> comments = new ArrayList<>();
    }

    /** What the goods page shows beyond the lists: pictures, description, sales, commission and comments. */
    static class GoodsDetail {
        int goods_id;
        int sales;
        double push_rate;
        String pic_urls;
        String content;
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String nick_name;
        String protrait;
        String content;
        float point;
        String pic_urls;
        String add_time;
    }

    /** type 1 all goods, 2 a category (value_id) and its children, 3 a shop (shop_id), 4-8 platform kinds. */
    static class Coupon {
        long id;
        int type;
        String shop_id;
        String value_id;
        String classify_name;
        String full;
        String cut;
        String start_date;
        String end_date;
        Set<Long> receivers = new HashSet<>();
        Set<Long> used = new HashSet<>();
    }

    /** A group buy of a goods, open until time_out, with `joined` people from before and the members who joined here. */
    static class Collage {
        long id;
        int goods_id;
        int people_number;
        int joined;
        String time_out;
        Set<Long> members = new HashSet<>();
    }

    /** A shop's shipping rate to a province (null: anywhere else). */
    static class ExpressRate {
        int shop_id;
        String province;
        double tolerant_money;
        int tolerant_count;
        double extra_money;
        int extra_count;
    }

    /** An account the catalogue starts with: its mobile, the password hash the app sends for its password, its role. */
    static class SeededUser {
        String mobile;
        String password;
        int role;
    }

    static Catalogue load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Catalogue.class);
        }
    }

    /** home/carousel */
    Map<String, Object> carousel() {
        return map("carousels", carousels);
    }

    /** home/classify: the top categories. */
    Map<String, Object> homeClassify() {
        List<Object> list = new ArrayList<>();
        for (Category c : categories) list.add(map("classify_id", c.id, "name", c.name, "pic_url", c.pic_url));
        return map("classifys", list);
    }

    /** home/model: the two newest finds as top news, and each home module with its goods. */
    Map<String, Object> homeModel() {
        List<Object> top = new ArrayList<>();
        for (Find f : newestFinds()) {
            if (top.size() == 2) break;
            top.add(map("id", f.id, "title", f.title));
        }
        List<Object> models = new ArrayList<>();
        for (Model m : home_models) {
            Map<String, Object> model = map("type", m.type, "have_more", 0, "banner", m.banner, "model_banner", m.model_banner);
            if (m.list != null) {
                List<Object> items = new ArrayList<>();
                for (int id : m.goods) items.add(goodsItem(goods(id)));
                model.put(m.list, items);
            }
            models.add(model);
        }
        return map("topInfos", top, "models", models);
    }

    /** market/classify: three levels of categories. */
    Map<String, Object> marketClassify() {
        List<Object> first = new ArrayList<>();
        for (Category c1 : categories) {
            List<Object> second = new ArrayList<>();
            for (Category c2 : c1.children) {
                List<Object> third = new ArrayList<>();
                for (Category c3 : c2.children) third.add(map("id", c3.id, "classify_name", c3.name, "pic_url", c3.pic_url));
                second.add(map("id", c2.id, "classify_name", c2.name, "third_classify", third));
            }
            first.add(map("id", c1.id, "classify_name", c1.name, "pic_url", c1.pic_url, "second_classify", second));
        }
        return map("first_classify", first);
    }

    /** market/country: each country with its shops (brands), grouped by their top category. */
    Map<String, Object> country() {
        List<Object> list = new ArrayList<>();
        for (Country country : countries) {
            List<Object> classes = new ArrayList<>();
            for (Category c : categories) {
                List<Object> brands = new ArrayList<>();
                for (Shop s : shops) {
                    if (s.country_id == country.id && s.classify_id == c.id) {
                        brands.add(map("id", s.id, "brand_name", s.name, "pic_url", s.logo_url));
                    }
                }
                if (!brands.isEmpty()) classes.add(map("id", c.id, "name", c.name, "brands", brands));
            }
            list.add(map("id", country.id, "country_name", country.name, "pic_url", country.pic_url, "classes", classes));
        }
        return map("country", list);
    }

    /** social/findList: finds, newest first, from item offset page; is_like, is_collect and is_look are userId's (null: a guest). */
    Map<String, Object> findList(Long userId, int page) {
        List<Find> all = newestFinds();
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, page); i < all.size() && list.size() < PAGE_SIZE; i++) list.add(findItem(all.get(i), userId));
        return map("finds", list, "have_more", Math.max(0, page) + PAGE_SIZE < all.size() ? 1 : 0);
    }

    Map<String, Object> findItem(Find f, Long userId) {
        Shop shop = shop(f.shop_id);
        Map<String, Object> item = map("id", f.id, "type", f.type, "title", f.title, "introduce", f.introduce,
                "content", f.content, "tag", f.tag, "pic_urls", f.pic_urls, "preview_pic_url", f.preview_pic_url,
                "timeStr", timeStr(f.add_time), "like_num", f.likes.size(), "collection_num", f.collects.size(),
                "comment_num", Social.commentNum(f.comments), "is_like", flag(f.likes.contains(userId)),
                "is_collect", flag(f.collects.contains(userId)), "is_shop", flag(shop != null));
        if (shop != null) {
            item.put("shop_id", shop.id);
            item.put("shopInfo", map("id", shop.id, "name", shop.name, "logo_url", shop.logo_url,
                    "is_look", flag(shop.followers.contains(userId))));
        }
        return item;
    }

    /** One goods as the home lists read it (HomeModelBean). */
    Map<String, Object> goodsItem(Goods g) {
        Country country = country(g.country_id);
        Shop shop = shop(g.shop_id);
        return map("id", g.id, "goods_base_id", g.id, "goods_name", g.name, "title", g.name,
                "preview_pic_url", g.pic_url, "money", g.money, "original_money", g.original_money,
                "introduce", g.introduce, "tag", g.tag, "category_param", g.spec, "stock", g.stock,
                "tight_stock", g.stock == 0 ? 2 : g.stock < 10 ? 1 : 0, "goodback_rate", g.goodback_rate,
                "country_name", country == null ? null : country.name,
                "country_pic_url", country == null ? null : country.pic_url,
                "shopName", shop == null ? null : shop.name, "timeStr", g.end_time, "people_numer", g.people_numer);
    }

    List<Find> newestFinds() {
        List<Find> list = new ArrayList<>(finds);
        list.sort(Comparator.comparing((Find f) -> f.add_time).reversed());
        return list;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        throw new IllegalStateException("catalogue: no goods " + id);
    }

    Shop shop(int id) {
        for (Shop s : shops) if (s.id == id) return s;
        return null;
    }

    Country country(int id) {
        for (Country c : countries) if (c.id == id) return c;
        return null;
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    /** "x分钟前", "x小时前", "x天前", else the date. */
    static String timeStr(String time) {
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
            long minutes = Math.max(0, (System.currentTimeMillis() - then) / 60000);
            if (minutes < 60) return minutes + "分钟前";
            if (minutes < 60 * 24) return minutes / 60 + "小时前";
            if (minutes < 60 * 24 * 30) return minutes / (60 * 24) + "天前";
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }

    /** The items from the offset, PAGE_SIZE at most, under name, with have_more. */
    static Map<String, Object> page(String name, List<?> items, int offset) {
        int from = Math.min(Math.max(0, offset), items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        return map(name, new ArrayList<>(items.subList(from, to)), "have_more", to < items.size() ? 1 : 0);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
