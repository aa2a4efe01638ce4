package com.velrodex.easy.wowo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One-to-one chat calls: message history from what the IM relay stored, favourites, do-not-disturb,
 * pinned chats, and a stand-in for the outside translation service (getTextFanYi). Settings are
 * kept per user and target as "type:destId" (type 1 a friend, 2 a group).
 */
public class ChatApi {
    /** The message categories a favourite can have: 1 text, 2 image, 3 voice, 4 video. */
    private static final Set<String> CATEGORIES = new HashSet<>(java.util.Arrays.asList("1", "2", "3", "4"));

    private final StandInServer server;
    /** Each user's favourites, oldest first. */
    private final Map<Long, List<Map<String, String>>> favourites = new HashMap<>();
    /** Each user's receiveTip ("0" muted, "1" not) per "type:destId". */
    private final Map<Long, Map<String, String>> receiveTips = new HashMap<>();
    /** Each user's pinned chats, as "type:destId". */
    private final Map<Long, Set<String>> pinned = new HashMap<>();
    private long nextFavouriteId;

    ChatApi(StandInServer server) {
        this.server = server;
        server.register("getMsgHistory", this::history);
        server.register("addcolaction", this::addFavourite);
        server.register("getcolaction", this::favourites);
        server.register("deletelaction", this::deleteFavourite);
        server.register("setIgonre", p -> {
            settings(receiveTips, id(p.get("userId"))).put(p.get("type") + ":" + p.get("destId"), p.get("receiveTip"));
            return StandInServer.ok(info("设置成功"));
        });
        server.register("setTop", p -> {
            pins(id(p.get("userId"))).add(p.get("type") + ":" + p.get("destId"));
            return StandInServer.ok(info("置顶成功"));
        });
        server.register("cancleTop", p -> {
            pins(id(p.get("userId"))).remove(p.get("type") + ":" + p.get("destId"));
            return StandInServer.ok(info("已取消置顶"));
        });
        server.register("getTextFanYi", this::translate);
    }

    void reset() {
        favourites.clear();
        receiveTips.clear();
        pinned.clear();
        nextFavouriteId = 1;
    }

    /** The receiveTip the user set for a chat ("1", not muted, when none). */
    public String receiveTip(long userId, String type, String destId) {
        synchronized (server) {
            return settings(receiveTips, userId).getOrDefault(type + ":" + destId, "1");
        }
    }

    public boolean isPinned(long userId, String type, String destId) {
        synchronized (server) {
            return pins(userId).contains(type + ":" + destId);
        }
    }

    /**
     * Up to size relayed messages of the chat, newest first, older than the one whose id is
     * lastMsgId (from the newest when empty). Type "1": the one-to-one messages between userId and
     * destId; "2": the group destId's messages. A message that a 32 ({"msgid": …}) recalls is left out. A
     * message's id is its place in the relay's store.
     */
    private JsonObject history(Map<String, String> p) {
        long user = id(p.get("userId"));
        long dest = id(p.get("destId"));
        boolean group = "2".equals(p.get("type"));
        int size = p.get("size") == null ? 15 : Integer.parseInt(p.get("size"));
        int end = server.messages.size();
        if (p.get("lastMsgId") != null && !p.get("lastMsgId").isEmpty()) {
            end = Math.min(end, Integer.parseInt(p.get("lastMsgId")) - 1);
        }
        Set<String> recalled = new HashSet<>();
        for (Map<String, Object> message : server.messages) {
            if ("32".equals(String.valueOf(message.get("messageType")))) {
                recalled.add(JsonParser.parseString(String.valueOf(message.get("content"))).getAsJsonObject().get("msgid").getAsString());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = end - 1; i >= 0 && page.size() < size; i--) {
            Map<String, Object> message = server.messages.get(i);
            long from = id(String.valueOf(message.get("fromId")));
            long to = id(String.valueOf(message.get("destId")));
            boolean inChat = group
                    ? "2".equals(String.valueOf(message.get("fromType"))) && to == dest
                    : "1".equals(String.valueOf(message.get("fromType")))
                    && ((from == user && to == dest) || (from == dest && to == user));
            if (inChat && !recalled.contains(String.valueOf(message.get("msgId")))) {
                page.add(historyEntry(i + 1, message));
            }
        }
        return StandInServer.ok(page);
    }

    /** A relayed message in the app's HttpMsgBean form (numbers as numbers, "null" left out). */
    private static JsonObject historyEntry(int id, Map<String, Object> message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "" + id);
        for (String key : new String[]{"msgId", "content", "imageIconUrl", "fromName"}) {
            Object value = message.get(key);
            if (value != null && !"null".equals(String.valueOf(value))) {
                entry.addProperty(key, String.valueOf(value));
            }
        }
        for (String key : new String[]{"fromId", "destId", "fromType", "messageType", "sendTime", "receiveTime", "status"}) {
            try {
                entry.addProperty(key, Long.parseLong(String.valueOf(message.get(key))));
            } catch (NumberFormatException e) {
                // absent or "null": left out
            }
        }
        return entry;
    }

    /**
     * Keeps a message as the user's favourite. Only text, image, voice and video (categories 1-4)
     * can be kept, and the same content once per category ("重复收藏" otherwise).
     */
    private JsonObject addFavourite(Map<String, String> p) {
        long user = id(p.get("userId"));
        String category = p.get("category");
        if (!server.users.containsKey(user)) {
            return StandInServer.fail(4, "用户不存在", null);
        } else if (!CATEGORIES.contains(category)) {
            return StandInServer.fail(2, "该消息不能收藏", info("该消息不能收藏"));
        }
        List<Map<String, String>> list = favourites.computeIfAbsent(user, key -> new ArrayList<>());
        for (Map<String, String> kept : list) {
            if (kept.get("category").equals(category) && Objects.equals(kept.get("content"), p.get("content"))) {
                return StandInServer.fail(2, "重复收藏", info("重复收藏"));
            }
        }
        Map<String, String> favourite = new LinkedHashMap<>();
        favourite.put("id", "" + nextFavouriteId++);
        favourite.put("category", category);
        favourite.put("content", p.get("content"));
        favourite.put("fromname", p.get("fromname"));
        favourite.put("imageIconUrl", p.get("imageIconUrl"));
        list.add(favourite);
        return StandInServer.ok(info("收藏成功"));
    }

    /** Page pageNo (from 1) of pageSize favourites, newest first; a non-empty category filters. */
    private JsonObject favourites(Map<String, String> p) {
        List<Map<String, String>> list = favourites.getOrDefault(id(p.get("userId")), new ArrayList<>());
        String category = p.get("category");
        int pageNo = Math.max(1, Integer.parseInt(p.get("pageNo")));
        int pageSize = Integer.parseInt(p.get("pageSize"));
        List<Map<String, String>> matching = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (category == null || category.isEmpty() || category.equals(list.get(i).get("category"))) {
                matching.add(list.get(i));
            }
        }
        int from = Math.min(matching.size(), (pageNo - 1) * pageSize);
        JsonObject data = new JsonObject();
        data.add("list", StandInServer.GSON.toJsonTree(matching.subList(from, Math.min(matching.size(), from + pageSize))));
        return StandInServer.ok(data);
    }

    private JsonObject deleteFavourite(Map<String, String> p) {
        List<Map<String, String>> list = favourites.getOrDefault(id(p.get("userId")), new ArrayList<>());
        if (list.removeIf(favourite -> favourite.get("id").equals(p.get("favoriteId")))) {
            return StandInServer.ok(info("删除成功"));
        }
        return StandInServer.fail(4, "收藏不存在", null);
    }

    /**
     * Stand-in for the outside translation service: no translation can be had here, so it answers
     * in that service's own form (not the envelope) with the text itself as the translation.
     */
    private JsonObject translate(Map<String, String> p) {
        String text = p.get("q") == null ? "" : p.get("q");
        JsonObject result = new JsonObject();
        result.addProperty("src", text);
        result.addProperty("dst", text);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.addProperty("from", p.get("from"));
        answer.addProperty("to", p.get("to"));
        answer.add("trans_result", results);
        return answer;
    }

    private Map<String, String> settings(Map<Long, Map<String, String>> all, long userId) {
        return all.computeIfAbsent(userId, key -> new HashMap<>());
    }

    private Set<String> pins(long userId) {
        return pinned.computeIfAbsent(userId, key -> new HashSet<>());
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
