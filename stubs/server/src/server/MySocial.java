// Stand-in for the app's backend, which can't be had here: publishing posts and the user's own social pages (posts, collections, topics, friends, follows, fans, friend requests).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Catalogue.map;
import static server.StubServer.intParam;
import static server.StubServer.longParam;

/**
 * Works on the store of social data (Social): a published post becomes one of its posts, and
 * friends are users who follow each other there. Friend requests are kept here; agreeing to one
 * makes the two users follow each other. Lists page by item offset, Catalogue.PAGE_SIZE at a time.
 */
class MySocial {
    private final StubServer server;
    private final Catalogue catalogue;
    private final Social social;
    /** Friend requests each user received, in the order received: from -> is_pass (2 waiting, 0 agreed, 1 refused). */
    private final Map<Long, Map<Long, Integer>> requests = new LinkedHashMap<>();

    MySocial(StubServer server, Catalogue catalogue, Social social) {
        this.server = server;
        this.catalogue = catalogue;
        this.social = social;
        server.route("social/publish", this::publish);
        server.route("user/getUserSocialInfo", form -> userSocialInfo(server.user(form).id, longParam(form, "look_id"),
                intParam(form, "type"), intParam(form, "page")));
        server.route("user/delMyPublish", form -> {
            Social.Post p = social.post(longParam(form, "publish_id"));
            if (p.user_id != server.user(form).id) throw new ApiError("102", "只能删除自己的动态");
            social.posts.remove(p);
            return null;
        });
        server.route("user/myTags", form -> myTags(longParam(form, "user_id"), intParam(form, "page")));
        // MyFindActivity asks the find list for the user's collected finds (is_collect 1).
        server.route("social/findList", form -> intParam(form, "is_collect") == 1
                ? collectedFinds(server.user(form).id, intParam(form, "page"))
                : catalogue.findList(longParam(form, "user_id"), intParam(form, "page")));

        server.route("user/friends", form -> {
            long me = server.user(form).id;
            Map<String, Object> page = users(social.friends(me), intParam(form, "page"));
            int waiting = 0;
            for (int pass : received(me).values()) if (pass == 2) waiting++;
            page.put("count", waiting);
            return page;
        });
        server.route("user/fans", form -> users(social.fans(server.user(form).id), intParam(form, "page")));
        server.route("user/attends", form -> attends(server.user(form).id, intParam(form, "page")));
        server.route("user/delFriend", form -> {
            long me = server.user(form).id;
            Long other = longParam(form, "friend_id");
            social.unfollow(me, other);
            if (other != null) social.unfollow(other, me);
            return null;
        });
        server.route("user/applyFriends", form -> {
            long me = server.user(form).id;
            User friend = server.accounts.byId(longParam(form, "friend_id"));
            if (friend.id == me) throw new ApiError("102", "不能添加自己为好友");
            if (social.friends(me).contains(friend.id)) throw new ApiError("103", "你们已经是好友了");
            received(friend.id).remove(me);
            received(friend.id).put(me, 2);
            return null;
        });
        server.route("user/friendsApply", form -> {
            long me = server.user(form).id;
            List<Object> items = new ArrayList<>();
            List<Long> from = new ArrayList<>(received(me).keySet());
            java.util.Collections.reverse(from);
            for (long id : from) items.add(userItem(server.accounts.byId(id), received(me).get(id)));
            return page("users", items, intParam(form, "page"));
        });
        server.route("user/friendsApplyOpeate", form -> {
            long me = server.user(form).id;
            Long from = longParam(form, "friend_id");
            int type = intParam(form, "type");
            if (received(me).get(from) == null || received(me).get(from) != 2) throw new ApiError("101", "好友申请不存在");
            if (type != 1 && type != 2) throw new ApiError("102", "操作类型错误");
            received(me).put(from, type == 1 ? 0 : 1);
            if (type == 1) {
                social.follow(me, from);
                social.follow(from, me);
            }
            return null;
        });
    }

    /**
     * social/publish: a new post of the user, passed; its circles are the ids sent. A post with
     * no text, pictures, video, goods or find is refused.
     */
    private Object publish(Map<String, String> form) {
        long userId = server.user(form).id;
        String content = form.get("content");
        Long goodsId = longParam(form, "goods_id");
        Long findId = longParam(form, "find_id");
        if (blank(content) && blank(form.get("pic_urls")) && blank(form.get("video_url")) && goodsId == null && findId == null) {
            throw new ApiError("101", "请输入内容");
        }
        if (findId != null) social.find(findId);
        if (goodsId != null && catalogue.goods.stream().noneMatch(g -> g.id == goodsId)) throw new ApiError("101", "商品不存在");
        List<Long> circles = new ArrayList<>();
        String ids = form.get("social_classify_ids");
        for (String id : ids == null ? new String[0] : ids.split(Social.SEPARATOR)) {
            if (!id.trim().isEmpty()) circles.add(social.circle(Long.valueOf(id.trim())).id);
        }
        Social.Post p = social.addPost(userId);
        p.content = content;
        p.pic_urls = form.get("pic_urls");
        p.video_url = form.get("video_url");
        p.video_pic = form.get("video_pic");
        p.tag = form.get("tag");
        p.address = form.get("address");
        p.goods_id = goodsId;
        p.find_id = findId;
        p.circles = circles;
        return null;
    }

    /**
     * user/getUserSocialInfo: look_id's posts as the user sees them: type 1 those that passed
     * review, 2 those refused (only one's own), 0 those look_id collected.
     */
    private Map<String, Object> userSocialInfo(long viewer, Long lookId, int type, int page) {
        long look = lookId == null ? viewer : lookId;
        List<Social.Post> list = new ArrayList<>();
        if (type == 0) {
            list.addAll(social.collectedBy(look));
        } else {
            if (type == 2 && look != viewer) throw new ApiError("102", "无权查看");
            for (Social.Post p : social.postsOf(look)) if (p.is_pass == (type == 2 ? 0 : 1)) list.add(p);
        }
        return social.postPage(list, viewer, page);
    }

    /** user/myTags: the circles the user posted in, most recent first. */
    private Map<String, Object> myTags(Long userId, int page) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Social.Post p : social.postsOf(server.accounts.byId(userId).id)) ids.addAll(p.circles);
        List<Social.Circle> circles = new ArrayList<>();
        for (long id : ids) circles.add(social.circle(id));
        return page("tags", Social.circleItems(circles), page);
    }

    /** social/findList with is_collect 1: the finds the user collected, newest first. */
    private Map<String, Object> collectedFinds(long userId, int page) {
        List<Object> items = new ArrayList<>();
        for (Catalogue.Find f : catalogue.newestFinds()) if (f.collects.contains(userId)) items.add(catalogue.findItem(f, userId));
        return page("finds", items, page);
    }

    /** user/attends: the users the user follows, then the shops (role 1). */
    private Map<String, Object> attends(long userId, int page) {
        List<Object> items = new ArrayList<>();
        for (long id : social.follows(userId)) items.add(userItem(server.accounts.byId(id), 0));
        for (Catalogue.Shop s : catalogue.shops) {
            if (s.followers.contains(userId)) items.add(map("id", s.id, "nick_name", s.name, "protrait", s.logo_url, "role", 1));
        }
        return page("users", items, page);
    }

    private Map<String, Object> users(Set<Long> ids, int page) {
        List<Object> items = new ArrayList<>();
        for (long id : ids) items.add(userItem(server.accounts.byId(id), 0));
        return page("users", items, page);
    }

    private static Map<String, Object> userItem(User u, int isPass) {
        return map("id", u.id, "nick_name", u.nick_name, "protrait", u.protrait, "role", u.role, "is_pass", isPass);
    }

    private Map<Long, Integer> received(long userId) {
        return requests.computeIfAbsent(userId, u -> new LinkedHashMap<>());
    }

    private static Map<String, Object> page(String name, List<Object> items, int page) {
        int from = Math.min(Math.max(0, page), items.size());
        return map(name, new ArrayList<>(items.subList(from, Math.min(from + Catalogue.PAGE_SIZE, items.size()))),
                "have_more", from + Catalogue.PAGE_SIZE < items.size() ? 1 : 0);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
