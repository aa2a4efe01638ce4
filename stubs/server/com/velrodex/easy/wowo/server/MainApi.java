package com.velrodex.easy.wowo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start and the main window: WeChat sign-in (refused: no WeChat account service here), the
 * privacy switches, and the friend and group lists the app syncs after login.
 */
class MainApi {
    private final StandInServer server;

    MainApi(StandInServer server) {
        this.server = server;
        server.register("wxlogin", p -> StandInServer.fail(4, "暂不支持微信登录", null));
        server.register("updatePrivateSetting", p -> {
            User user = server.users.get(id(p.get("userId")));
            if (user == null) {
                return StandInServer.fail(4, "用户不存在", null);
            }
            user.needAuth = p.get("needAuth");
            user.newNotification = p.get("newNotification");
            user.searchMobile = p.get("searchMobile");
            return StandInServer.ok(info("设置成功"));
        });
        server.register("getFriendList", this::friendList);
        server.register("getGroupList", this::groupList);
    }

    /** The user's friends, as the app's ImFriendEntivity (the user records). */
    private JsonObject friendList(Map<String, String> p) {
        long userId = id(p.get("userId"));
        List<User> friends = new ArrayList<>();
        for (User user : server.users.values()) {
            if (user.id != userId && server.friends.areFriends(userId, user.id)) {
                friends.add(user);
            }
        }
        return StandInServer.ok(info(friends));
    }

    /** The ids of the groups the user is a member of (the app asks getGroupById for each). */
    private JsonObject groupList(Map<String, String> p) {
        long userId = id(p.get("userId"));
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> group : server.groupMembers.entrySet()) {
            if (group.getValue().contains(userId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", group.getKey());
                groups.add(entry);
            }
        }
        return StandInServer.ok(info(groups));
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject info(Object info) {
        JsonObject data = new JsonObject();
        data.add("info", StandInServer.GSON.toJsonTree(info));
        return data;
    }
}
