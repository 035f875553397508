// Stand-in for the app's backend, which can't be had here: publishing posts and the user's own social pages (posts, collections, topics, circles made, friends, follows, fans, friend requests).
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Catalogue.blank;
import static server.Catalogue.map;
import static server.Catalogue.page;
import static server.StubServer.intParam;
import static server.StubServer.longParam;

/**
 * Works on the store of social data (Social): a published post becomes one of its posts. Friends
 * and friend requests are the profiles' (Profiles). Lists page by item offset, Catalogue.PAGE_SIZE at a time.
 */
class MySocial {
    private final StubServer server;
    private final Catalogue catalogue;
    private final Social social;
    private final Profiles profiles;

    MySocial(StubServer server, Catalogue catalogue, Social social, Profiles profiles) {
        this.server = server;
        this.catalogue = catalogue;
        this.social = social;
        this.profiles = profiles;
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

        server.route("user/createSocial", form -> {
            long me = server.user(form).id;
            String name = form.get("social");
            if (blank(name)) throw new ApiError("101", "请输入圈子名称");
            long id = 1;
            for (Social.Circle c : social.circles) {
                if (c.name.equals(name.trim())) throw new ApiError("103", "圈子已存在");
                id = Math.max(id, c.id + 1);
            }
            Social.Circle circle = new Social.Circle();
            circle.id = id;
            circle.name = name.trim();
            social.circles.add(circle);
            StringBuilder ids = new StringBuilder();
            for (Social.Circle c : social.circlesOf(me)) ids.append(c.id).append(Social.SEPARATOR);
            social.joinCircles(me, ids.append(id).toString());
            return null;
        });
        server.route("user/friends", form -> {
            long me = server.user(form).id;
            Map<String, Object> page = users(profiles.friends(me), intParam(form, "page"));
            page.put("count", profiles.waitingRequests(me));
            return page;
        });
        server.route("user/fans", form -> users(social.fans(server.user(form).id), intParam(form, "page")));
        server.route("user/attends", form -> attends(server.user(form).id, intParam(form, "page")));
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

}
