// Stand-in for the app's backend, which can't be had here: the social side (finds, posts, comments, likes, collects, circles, red packets, follows).
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.Catalogue.map;
import static server.StubServer.intParam;
import static server.StubServer.longParam;

/**
 * The store of social data: shop finds (kept in the Catalogue), users' posts, their comments and
 * replies, likes, collects, circles (social classifies) and who joined them, red packets, and
 * follows between users. Starting posts, circles and red
 * packets come from catalogue.json ("posts", "circles", "red_packets"); each starting post's author
 * ("author", a mobile) becomes an account that nobody can sign in to, unless catalogue "users" seeds
 * it with a password and role. Lists page by item offset,
 * Catalogue.PAGE_SIZE items at a time. Callers hold the server's lock.
 */
class Social {
    static final String SEPARATOR = ",";

    /** A user's post ("publish"). */
    static class Post {
        long id;
        long user_id;
        String author;
        String content;
        String pic_urls;
        String video_url;
        String video_pic;
        String tag;
        String address;
        Long find_id;
        Long goods_id;
        String add_time;
        /** 1: passed review, shown in the feeds; 0: refused (unpass_reason says why). */
        int is_pass = 1;
        String unpass_reason;
        List<Long> circles = new ArrayList<>();
        Set<Long> likes = new HashSet<>();
        Set<Long> collects = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** A comment on a find or a post (one of find_id, publish_id), or a reply to one (in its replies). */
    static class Comment {
        long id;
        long user_id;
        Long find_id;
        Long publish_id;
        String content;
        String add_time;
        List<Comment> replies = new ArrayList<>();
    }

    /** A circle ("social classify"): hot ones are offered first. */
    static class Circle {
        long id;
        String name;
        boolean hot;
    }

    /** Money a user puts on a post for those who open it from their share; it can be grabbed once it is paid. */
    static class RedPacket {
        long id;
        long publish_id;
        long user_id;
        String author;
        int count;
        double money;
        int paytype;
        boolean paid;
        String order_sn;
        Map<Long, Double> grabs = new HashMap<>();
    }

    private final StubServer server;
    private final Catalogue catalogue;
    final List<Post> posts;
    final List<Circle> circles;
    final List<RedPacket> redPackets;
    /** Circles each user joined, in the order joined. */
    private final Map<Long, Set<Long>> userCircles = new HashMap<>();
    /** The users each user follows. */
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextPostId = 1;
    private long nextCommentId = 1;
    private long nextRedPacketId = 1;

    Social(StubServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        posts = catalogue.posts;
        circles = catalogue.circles;
        redPackets = catalogue.red_packets;
        Map<String, User> authors = new HashMap<>();
        for (Catalogue.SeededUser s : catalogue.users) {
            User u = server.accounts.add(s.mobile, s.password);
            u.role = s.role;
            authors.put(s.mobile, u);
        }
        for (Post p : posts) {
            p.user_id = author(authors, p.author).id;
            nextPostId = Math.max(nextPostId, p.id + 1);
        }
        for (RedPacket r : redPackets) {
            r.user_id = author(authors, r.author).id;
            nextRedPacketId = Math.max(nextRedPacketId, r.id + 1);
        }

        server.route("social/friendPublish", form -> friendPublish(server.user(form).id, intParam(form, "page")));
        server.route("social/socialPublish", form -> socialPublish(server.user(form).id,
                longParam(form, "social_classify_id"), intParam(form, "page")));
        server.route("user/mySocial", form -> map("socials", circleItems(circlesOf(server.user(form).id)), "have_more", 0));
        server.route("social/hotSocial", form -> map("socials", circleItems(circles(true)), "have_more", 0));
        server.route("social/normalSocial", form -> map("socials", circleItems(circles(false)), "have_more", 0));
        server.route("social/userSocial", form -> {
            joinCircles(server.user(form).id, form.get("social_classify_ids"));
            return null;
        });

        server.route("social/likeFind", form -> mark(find(longParam(form, "find_id")).likes, server.user(form).id, true));
        server.route("social/unlikeFind", form -> mark(find(longParam(form, "find_id")).likes, server.user(form).id, false));
        server.route("social/collectionFind", form -> mark(find(longParam(form, "find_id")).collects, server.user(form).id, true));
        server.route("social/uncollectionFind", form -> mark(find(longParam(form, "find_id")).collects, server.user(form).id, false));
        server.route("social/lookShop", form -> mark(shop(longParam(form, "shop_id")).followers, server.user(form).id, true));
        server.route("social/unlookShop", form -> mark(shop(longParam(form, "shop_id")).followers, server.user(form).id, false));
        server.route("social/likePublish", form -> mark(post(longParam(form, "publish_id")).likes, server.user(form).id, true));
        server.route("social/unLikePublish", form -> mark(post(longParam(form, "publish_id")).likes, server.user(form).id, false));
        server.route("social/collectionPublish", form -> mark(post(longParam(form, "publish_id")).collects, server.user(form).id, true));
        server.route("social/unCollectionPublish", form -> mark(post(longParam(form, "publish_id")).collects, server.user(form).id, false));
        server.route("social/findDetail", form -> findDetail(longParam(form, "user_id"), find(longParam(form, "find_id"))));
        server.route("social/publishDetail", form -> map("publish", postItem(post(longParam(form, "publish_id")), longParam(form, "user_id"))));

        server.route("social/findCommentList", form -> commentPage(find(longParam(form, "find_id")).comments, intParam(form, "page")));
        server.route("social/publishCommentList", form -> commentPage(post(longParam(form, "publish_id")).comments, intParam(form, "page")));
        server.route("social/commentFind", form -> {
            Catalogue.Find f = find(longParam(form, "find_id"));
            addComment(f.comments, server.user(form).id, form.get("content")).find_id = f.id;
            return null;
        });
        server.route("social/commentPublish", form -> {
            Post p = post(longParam(form, "publish_id"));
            addComment(p.comments, server.user(form).id, form.get("content")).publish_id = p.id;
            return null;
        });
        server.route("social/commentFindComment", form -> {
            Comment c = comment(longParam(form, "id"));
            addComment(c.replies, server.user(form).id, form.get("content")).find_id = c.find_id;
            return null;
        });
        // The app sends the comment's id as publish_id.
        server.route("social/commentPublishComment", form -> {
            Comment c = comment(longParam(form, "publish_id"));
            addComment(c.replies, server.user(form).id, form.get("content")).publish_id = c.publish_id;
            return null;
        });
        server.route("social/findCommentSecondList", form -> replyPage(comment(longParam(form, "id")), intParam(form, "page")));
        server.route("social/publishCommentSecondList", form -> replyPage(comment(longParam(form, "id")), intParam(form, "page")));

        server.route("social/findSearch", form -> findSearch(longParam(form, "user_id"), form.get("keyword"), intParam(form, "page")));
        server.route("social/publishSearch", form -> publishSearch(longParam(form, "user_id"), form.get("keyword"), intParam(form, "page")));
        server.route("social/friendSearch", form -> friendSearch(server.user(form).id, form.get("keyword"), intParam(form, "page")));

        server.route("social/makeRedPacket", form -> makeRedPacket(server.user(form).id, post(longParam(form, "publish_id")),
                intParam(form, "count"), doubleParam(form, "money"), intParam(form, "paytype")));
        server.route("share/publish", form -> map("publish", postItem(post(longParam(form, "publish_id")), null)));
        server.route("share/find", form -> findDetail(null, find(longParam(form, "id"))));
        server.route("social/getRedPacket", form -> map("money", grabRedPacket(server.user(form).id,
                post(longParam(form, "publish_id")), longParam(form, "pusher_id"))));
    }

    /** A starting post's author: an account with a password nobody knows. */
    private User author(Map<String, User> authors, String mobile) {
        return authors.computeIfAbsent(mobile, m -> server.accounts.add(m, UUID.randomUUID().toString()));
    }

    // ---- lookups

    Post post(Long id) {
        for (Post p : posts) if (id != null && p.id == id) return p;
        throw new ApiError("101", "动态不存在");
    }

    /** The user's posts, newest first (those refused in review too). */
    List<Post> postsOf(long userId) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest(posts)) if (p.user_id == userId) list.add(p);
        return list;
    }

    /** The posts the user collected, newest first. */
    List<Post> collectedBy(long userId) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest(posts)) if (p.collects.contains(userId)) list.add(p);
        return list;
    }

    /** A new post by the user, now; fields the caller fills. */
    Post addPost(long userId) {
        Post p = new Post();
        p.id = nextPostId++;
        p.user_id = userId;
        p.add_time = now();
        posts.add(p);
        return p;
    }

    Catalogue.Find find(Long id) {
        for (Catalogue.Find f : catalogue.finds) if (id != null && f.id == id) return f;
        throw new ApiError("101", "发现不存在");
    }

    Circle circle(Long id) {
        for (Circle c : circles) if (c.id == id) return c;
        throw new ApiError("101", "圈子不存在");
    }

    /** The circles the user joined, in the order joined. */
    List<Circle> circlesOf(long userId) {
        List<Circle> list = new ArrayList<>();
        for (long id : userCircles.getOrDefault(userId, new LinkedHashSet<>())) list.add(circle(id));
        return list;
    }

    List<Circle> circles(boolean hot) {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles) if (c.hot == hot) list.add(c);
        return list;
    }

    /** The user's circles become those of the ids (joined by SEPARATOR), as AddCircleActivity sends all it shows chosen. */
    void joinCircles(long userId, String ids) {
        Set<Long> chosen = new LinkedHashSet<>();
        for (String id : ids == null ? new String[0] : ids.split(SEPARATOR)) {
            if (!id.trim().isEmpty()) chosen.add(circle(longParam(java.util.Collections.singletonMap("id", id), "id")).id);
        }
        if (chosen.isEmpty()) throw new ApiError("101", "请选择圈子");
        userCircles.put(userId, chosen);
    }

    /** The users the user follows. */
    Set<Long> follows(long userId) {
        return follows.getOrDefault(userId, new LinkedHashSet<>());
    }

    /** The users who follow the user. */
    Set<Long> fans(long userId) {
        Set<Long> set = new LinkedHashSet<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) if (e.getValue().contains(userId)) set.add(e.getKey());
        return set;
    }

    boolean isFollowing(Long userId, long otherId) {
        return userId != null && follows(userId).contains(otherId);
    }

    void follow(long userId, long otherId) {
        if (userId == otherId) throw new ApiError("101", "不能关注自己");
        follows.computeIfAbsent(userId, u -> new LinkedHashSet<>()).add(otherId);
    }

    void unfollow(long userId, Long otherId) {
        follows(userId).remove(otherId);
    }

    // ---- feeds

    /** social/friendPublish: the posts of the users the user follows and the user's own, newest first. */
    Map<String, Object> friendPublish(long userId, int page) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest(posts)) {
            if (p.is_pass == 1 && (p.user_id == userId || follows(userId).contains(p.user_id))) list.add(p);
        }
        return postPage(list, userId, page);
    }

    /** social/socialPublish: the posts in the circle (all posts for none), newest first. */
    Map<String, Object> socialPublish(long userId, Long circleId, int page) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest(posts)) {
            if (p.is_pass == 1 && (circleId == null || p.circles.contains(circleId))) list.add(p);
        }
        return postPage(list, userId, page);
    }

    /** {"publish": the page of posts from item offset page, "have_more"}, as the viewer sees them. */
    Map<String, Object> postPage(List<Post> list, Long viewer, int page) {
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(0, page); i < list.size() && items.size() < Catalogue.PAGE_SIZE; i++) {
            items.add(postItem(list.get(i), viewer));
        }
        return map("publish", items, "have_more", Math.max(0, page) + Catalogue.PAGE_SIZE < list.size() ? 1 : 0);
    }

    /** One post as SocialBean, FriendPublishBean and MyPublishBean read it; the flags are the viewer's. */
    Map<String, Object> postItem(Post p, Long viewer) {
        User author = server.accounts.byId(p.user_id);
        List<String> names = new ArrayList<>();
        for (long id : p.circles) names.add(circle(id).name);
        Map<String, Object> item = map("id", p.id, "user_id", p.user_id, "nick_name", author.nick_name,
                "protrait", author.protrait, "content", p.content, "pic_urls", p.pic_urls, "video_url", p.video_url,
                "video_pic", p.video_pic, "tag", p.tag, "address", p.address, "add_time", p.add_time,
                "timeStr", Catalogue.timeStr(p.add_time), "social_classifys", String.join(SEPARATOR, names),
                "selectedCircleIds", join(p.circles), "find_id", p.find_id, "goods_id", p.goods_id,
                "like_num", p.likes.size(), "collection_num", p.collects.size(), "comment_num", commentNum(p.comments),
                "is_like", flag(p.likes.contains(viewer)), "is_collect", flag(p.collects.contains(viewer)),
                "is_look", flag(isFollowing(viewer, p.user_id)), "is_pass", p.is_pass, "unpass_reason", p.unpass_reason,
                "share_url", server.baseUrl() + "share/publish");
        if (p.find_id != null) {
            Catalogue.Find f = find(p.find_id);
            item.put("findInfo", map("id", f.id, "title", f.title));
        }
        if (p.goods_id != null) {
            Catalogue.Goods g = catalogue.goods(p.goods_id.intValue());
            item.put("goodsInfo", map("id", g.id, "goods_base_id", g.id, "goods_name", g.name, "money", g.money,
                    "original_money", g.original_money, "introduce", g.introduce, "preview_pic_url", g.pic_url,
                    "category_param", g.spec, "stock", g.stock));
        }
        return item;
    }

    /** Circles as CircleBean and MyTagBean read them. */
    static List<Object> circleItems(List<Circle> list) {
        List<Object> items = new ArrayList<>();
        for (Circle c : list) items.add(map("id", c.id, "social_classify_id", c.id, "name", c.name));
        return items;
    }


    // ---- likes, collects, details

    /** Adds the user to (or takes them from) a set of likes, collects or followers. */
    private static Object mark(Set<Long> set, long userId, boolean on) {
        if (on) set.add(userId);
        else set.remove(userId);
        return null;
    }

    private Catalogue.Shop shop(Long id) {
        Catalogue.Shop shop = id == null ? null : catalogue.shop(id.intValue());
        if (shop == null) throw new ApiError("101", "店铺不存在");
        return shop;
    }

    /** social/findDetail: the find (is_look: the viewer follows its shop), its shop and the shop's coupons (received or not), which market/receiveCoupont receives. */
    Map<String, Object> findDetail(Long viewer, Catalogue.Find f) {
        Map<String, Object> find = catalogue.findItem(f, viewer);
        Object shopInfo = find.remove("shopInfo");
        find.put("share_url", server.baseUrl() + "share/find");
        if (shopInfo != null) find.put("is_look", ((Map<?, ?>) shopInfo).get("is_look"));
        List<Object> coupons = new ArrayList<>();
        for (Catalogue.Coupon c : catalogue.coupons) {
            if (c.type != 3 || !String.valueOf(f.shop_id).equals(c.shop_id)) continue;
            coupons.add(map("id", c.id, "type", c.type, "shop_id", c.shop_id, "full", c.full, "cut", c.cut,
                    "is_receive", flag(c.receivers.contains(viewer)), "is_used", 0,
                    "start_time", Shopping.millis(c.start_date, "yyyy-MM-dd"), "end_time", Shopping.millis(c.end_date, "yyyy-MM-dd")));
        }
        return map("find", find, "shopInfo", shopInfo, "couponList", coupons);
    }

    // ---- comments and replies

    private Comment addComment(List<Comment> list, long userId, String content) {
        if (content == null || content.trim().isEmpty()) throw new ApiError("101", "请输入评论内容");
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.user_id = userId;
        c.content = content;
        c.add_time = now();
        list.add(c);
        return c;
    }

    /** comment_num: the comments with all their replies. */
    static int commentNum(List<Comment> comments) {
        int n = comments.size();
        for (Comment c : comments) n += commentNum(c.replies);
        return n;
    }

    /** The comment or reply of the id, on any find or post. */
    Comment comment(Long id) {
        if (id == null) throw new ApiError("101", "评论不存在");
        List<List<Comment>> lists = new ArrayList<>();
        for (Catalogue.Find f : catalogue.finds) lists.add(f.comments);
        for (Post p : posts) lists.add(p.comments);
        for (List<Comment> list : lists) {
            for (Comment c : list) {
                if (id != null && c.id == id) return c;
                for (Comment r : c.replies) if (r.id == id) return r;
            }
        }
        throw new ApiError("101", "评论不存在");
    }

    /** {"comments": newest first from item offset page, each with its first two replies; "have_more"}. */
    private Map<String, Object> commentPage(List<Comment> comments, int page) {
        List<Comment> all = new ArrayList<>(comments);
        java.util.Collections.reverse(all);
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(0, page); i < all.size() && items.size() < Catalogue.PAGE_SIZE; i++) {
            Comment c = all.get(i);
            User u = server.accounts.byId(c.user_id);
            List<Object> replies = new ArrayList<>();
            for (Comment r : c.replies) if (replies.size() < 2) replies.add(replyItem(r));
            items.add(map("id", c.id, "user_id", c.user_id, "nick_name", u.nick_name, "protrait", u.protrait,
                    "content", c.content, "add_time", c.add_time, "timeStr", Catalogue.timeStr(c.add_time),
                    "have_more", flag(c.replies.size() > 2), "second_comments", replies));
        }
        return map("comments", items, "have_more", Math.max(0, page) + Catalogue.PAGE_SIZE < all.size() ? 1 : 0);
    }

    /** {"comments": the comment's replies, oldest first, from item offset page; "have_more"}. */
    private Map<String, Object> replyPage(Comment c, int page) {
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(0, page); i < c.replies.size() && items.size() < Catalogue.PAGE_SIZE; i++) {
            items.add(replyItem(c.replies.get(i)));
        }
        return map("comments", items, "have_more", Math.max(0, page) + Catalogue.PAGE_SIZE < c.replies.size() ? 1 : 0);
    }

    private Map<String, Object> replyItem(Comment r) {
        return map("id", r.id, "user_id", r.user_id, "nick_name", server.accounts.byId(r.user_id).nick_name, "content", r.content);
    }

    // ---- search

    /** social/findSearch: finds whose title, introduce, content or tag holds the keyword. */
    Map<String, Object> findSearch(Long viewer, String keyword, int page) {
        List<Object> items = new ArrayList<>();
        for (Catalogue.Find f : catalogue.newestFinds()) {
            if (holds(keyword, f.title, f.introduce, f.content, f.tag)) items.add(catalogue.findItem(f, viewer));
        }
        return Catalogue.page("finds", items, page);
    }

    /** social/publishSearch: posts whose content, tag or circles hold the keyword. */
    Map<String, Object> publishSearch(Long viewer, String keyword, int page) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest(posts)) {
            List<String> names = new ArrayList<>();
            for (long id : p.circles) names.add(circle(id).name);
            if (p.is_pass == 1 && holds(keyword, p.content, p.tag, String.join(SEPARATOR, names))) list.add(p);
        }
        return postPage(list, viewer, page);
    }

    /** social/friendSearch: other users whose nick name holds the keyword; is_look: the user follows them. */
    Map<String, Object> friendSearch(long userId, String keyword, int page) {
        List<Object> items = new ArrayList<>();
        for (User u : server.accounts.all()) {
            if (u.id != userId && holds(keyword, u.nick_name)) {
                items.add(map("id", u.id, "nick_name", u.nick_name, "protrait", u.protrait,
                        "is_look", flag(isFollowing(userId, u.id))));
            }
        }
        return Catalogue.page("friends", items, page);
    }

    /** home/hotKeys for social search (type 0): the tags of finds and posts, the most used first. */
    List<Object> hotKeys() {
        Map<String, Integer> counts = new HashMap<>();
        List<String> tags = new ArrayList<>();
        for (Catalogue.Find f : catalogue.finds) tags.add(f.tag);
        for (Post p : posts) if (p.is_pass == 1) tags.add(p.tag);
        for (String tag : tags) {
            if (tag == null) continue;
            for (String t : tag.split(SEPARATOR)) if (!t.trim().isEmpty()) counts.merge(t.trim(), 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort(Comparator.comparing((String k) -> -counts.get(k)).thenComparing(k -> k));
        List<Object> list = new ArrayList<>();
        for (String k : keys) if (list.size() < 10) list.add(map("name", k));
        return list;
    }

    private static boolean holds(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) return false;
        for (String t : texts) if (t != null && t.contains(keyword.trim())) return true;
        return false;
    }

    // ---- red packets

    /**
     * social/makeRedPacket: a red packet of money for count people on the post, to pay by paytype
     * (ApiConstants: 0 WeChat, 1 Alipay, 2 bank); it stays unpaid until paid, so none can grab it yet.
     */
    Map<String, Object> makeRedPacket(long userId, Post p, int count, double money, int paytype) {
        if (count <= 0) throw new ApiError("101", "请输入红包个数");
        if (money <= 0 || Math.round(money * 100) < count) throw new ApiError("102", "每个红包至少0.01元");
        if (paytype < 0 || paytype > 2) throw new ApiError("103", "请选择支付方式");
        RedPacket r = new RedPacket();
        r.id = nextRedPacketId++;
        r.publish_id = p.id;
        r.user_id = userId;
        r.count = count;
        r.money = Math.round(money * 100) / 100.0;
        r.paytype = paytype;
        r.order_sn = "RP" + r.id + String.format("%06d", random.nextInt(1000000));
        redPackets.add(r);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String body = "out_trade_no=" + r.order_sn + "&total_amount=" + String.format("%.2f", r.money) + "&subject=红包";
        Map<String, Object> pay = map("appid", "taitiao", "body", body, "partnerid", "taitiao", "prepayid", r.order_sn,
                "packagename", "Sign=WXPay", "noncestr", nonce, "timeStamp", stamp,
                "sign", Integer.toHexString((r.order_sn + nonce + stamp).hashCode()));
        return map("pay", pay, "paytype", paytype == 0 ? 1 : 3);
    }

    /**
     * social/getRedPacket: a share of the pusher's paid red packets on the post, random, at least
     * 0.01; 0 when none is left. A user grabs each packet once.
     */
    double grabRedPacket(long userId, Post p, Long pusherId) {
        for (RedPacket r : redPackets) {
            if (!r.paid || r.publish_id != p.id || pusherId == null || r.user_id != pusherId) continue;
            if (r.grabs.containsKey(userId)) throw new ApiError("104", "您已经领过这个红包了");
            int left = r.count - r.grabs.size();
            if (left <= 0) continue;
            long cents = Math.round(r.money * 100);
            for (double d : r.grabs.values()) cents -= Math.round(d * 100);
            long share = left == 1 ? cents : 1 + (long) (random.nextDouble() * (2 * cents / left - 1));
            share = Math.max(1, Math.min(share, cents - (left - 1)));
            r.grabs.put(userId, share / 100.0);
            return share / 100.0;
        }
        return 0;
    }

    // ---- helpers

    private static double doubleParam(Map<String, String> form, String name) {
        try {
            return Double.parseDouble(form.get(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<Post> newest(List<Post> list) {
        List<Post> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Post p) -> p.add_time).thenComparing(p -> p.id).reversed());
        return sorted;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String join(List<Long> ids) {
        List<String> list = new ArrayList<>();
        for (Long id : ids) list.add(String.valueOf(id));
        return String.join(SEPARATOR, list);
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }
}
