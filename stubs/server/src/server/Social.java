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
 * follows between users (friends: users who follow each other). Starting posts, circles and red
 * packets come from catalogue.json ("posts", "circles", "red_packets"); each starting post's author
 * ("author", a mobile) becomes an account that nobody can sign in to. Lists page by item offset,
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
        server.route("user/addAttend", form -> {
            follow(server.user(form).id, server.accounts.byId(longParam(form, "attend_id")).id);
            return null;
        });
        server.route("user/delAttend", form -> {
            unfollow(server.user(form).id, longParam(form, "attend_id"));
            return null;
        });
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
        for (Circle c : circles) if (id != null && c.id == id) return c;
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

    /** Joins the circles of the ids (joined by SEPARATOR); ones already joined stay. */
    void joinCircles(long userId, String ids) {
        if (ids == null || ids.trim().isEmpty()) throw new ApiError("101", "请选择圈子");
        List<Long> chosen = new ArrayList<>();
        for (String id : ids.split(SEPARATOR)) chosen.add(circle(Long.valueOf(id.trim())).id);
        userCircles.computeIfAbsent(userId, u -> new LinkedHashSet<>()).addAll(chosen);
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

    /** The users the user follows who follow the user back. */
    Set<Long> friends(long userId) {
        Set<Long> set = new LinkedHashSet<>();
        for (long id : follows(userId)) if (follows(id).contains(userId)) set.add(id);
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
                "like_num", p.likes.size(), "collection_num", p.collects.size(), "comment_num", p.comments.size(),
                "is_like", flag(p.likes.contains(viewer)), "is_collect", flag(p.collects.contains(viewer)),
                "is_look", flag(isFollowing(viewer, p.user_id)), "is_pass", p.is_pass, "unpass_reason", p.unpass_reason,
                "share_url", server.baseUrl() + "social/share");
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

    // ---- helpers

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
