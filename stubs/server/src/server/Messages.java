// Stand-in for the app's backend, which can't be had here: each user's system messages and push client id.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Catalogue.map;

/**
 * System messages per user, newest first, paged by item offset; the push client id (pushkey) and
 * device each user's app uploads. Callers hold the server's lock.
 */
class Messages {
    private final Map<Long, List<Map<String, Object>>> system = new HashMap<>();
    private final Map<Long, String> pushKeys = new HashMap<>();

    Messages(StubServer server) {
        server.route("platform/sysMessage", form -> systemMessages(server.user(form).id, StubServer.intParam(form, "page")));
        server.route("user/updatePush", form -> {
            User user = server.user(form);
            String pushKey = form.get("pushkey");
            if (pushKey == null || pushKey.trim().isEmpty()) throw new ApiError("101", "缺少推送标识");
            pushKeys.put(user.id, pushKey + "/" + form.get("device"));
            return null;
        });
    }

    /** platform/sysMessage: the user's messages from item offset page. */
    private Map<String, Object> systemMessages(long userId, int page) {
        List<Map<String, Object>> all = system.getOrDefault(userId, new ArrayList<>());
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, page); i < all.size() && list.size() < Catalogue.PAGE_SIZE; i++) list.add(all.get(i));
        return map("messages", list, "have_more", Math.max(0, page) + Catalogue.PAGE_SIZE < all.size() ? 1 : 0);
    }

    void send(long userId, String title, String introduce) {
        system.computeIfAbsent(userId, id -> new ArrayList<>())
                .add(0, map("title", title, "introduce", introduce, "add_time", System.currentTimeMillis()));
    }

    /** The client id and device the user's app last uploaded ("pushkey/device"), or null. */
    String pushKey(long userId) {
        return pushKeys.get(userId);
    }
}
