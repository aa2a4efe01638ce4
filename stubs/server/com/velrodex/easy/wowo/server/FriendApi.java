package com.velrodex.easy.wowo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Friends and people: user search, a user's album, friend requests, blacklist, removal, album preview, phone
 * contacts, locations, people nearby and shake. Friend events reach the users as system notices
 * (fromType 3) over the IM relay: 11 request, 12 accepted, 23 added, 7 removed. One-to-one chat to a
 * user who blocked the sender is refused with 53, to a user who removed the sender with 54.
 */
public class FriendApi {
    /** People farther than this are not nearby. */
    static final double NEARBY_METRES = 50000;
    /** Two shakes match when they are at most this far apart in time. */
    static final long SHAKE_WINDOW_MILLIS = 10000;
    private static final int PAGE_SIZE = 20;

    private final StandInServer server;
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    /** Pending friend requests: user → the users who asked them. */
    private final Map<Long, Set<Long>> requests = new HashMap<>();
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** Users each user removed from their friends. */
    private final Map<Long, Set<Long>> removed = new HashMap<>();
    /** The phone numbers each user imported from their contacts, in import order. */
    private final Map<Long, Set<String>> phoneBooks = new HashMap<>();
    /** Last position of each user: {latitude, longitude}. */
    private final Map<Long, double[]> locations = new HashMap<>();
    /** Last shake of each user: {latitude, longitude, time}. */
    private final Map<Long, double[]> shakes = new HashMap<>();
    /** Answers requestFriend type "2" (a request to join a group); set by the groups' API. */
    StandInServer.Endpoint groupJoinRequest;

    FriendApi(StandInServer server) {
        this.server = server;
        server.register("queryUser", this::queryUser);
        server.register("requestFriend", this::requestFriend);
        server.register("acceptRequest", this::acceptRequest);
        server.register("setBlock", p -> {
            set(blacklists, id(p.get("fromId"))).add(id(p.get("destId")));
            return StandInServer.ok(info("已加入黑名单"));
        });
        server.register("delFriend", this::delFriend);
        server.register("getpreview", this::preview);
        server.register("importPhone", this::importPhone);
        server.register("uplocation", p -> {
            locate(id(p.get("userId")), number(p.get("lat")), number(p.get("lng")));
            return StandInServer.ok(info("位置已更新"));
        });
        server.register("getnearby", this::nearby);
        server.register("yaoyiyao", this::shake);
        server.register("getusercircle", this::userCircle);
        server.moments.friendsOf = user -> set(friends, user);
    }

    void reset() {
        friends.clear();
        requests.clear();
        blacklists.clear();
        removed.clear();
        phoneBooks.clear();
        locations.clear();
        shakes.clear();
    }

    /** Makes the two users friends of each other. */
    public void befriend(long one, long other) {
        synchronized (server) {
            set(friends, one).add(other);
            set(friends, other).add(one);
            set(removed, one).remove(other);
            set(removed, other).remove(one);
        }
    }

    public boolean areFriends(long one, long other) {
        synchronized (server) {
            return set(friends, one).contains(other);
        }
    }

    /** Keeps the user's last position. */
    public void locate(long userId, double latitude, double longitude) {
        synchronized (server) {
            locations.put(userId, new double[]{latitude, longitude});
        }
    }

    /** The users whose id is the keyword, or whose mobile is (unless they turned that search off). */
    private JsonObject queryUser(Map<String, String> p) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        JsonArray found = new JsonArray();
        for (User user : server.users.values()) {
            if (keyword.equals("" + user.id) || (keyword.equals(user.mobile) && "1".equals(user.searchMobile))) {
                found.add(StandInServer.GSON.toJsonTree(user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", found);
        return StandInServer.ok(data);
    }

    /**
     * Type "1" asks destId to become fromId's friend and sends them notice 11; friends already
     * answer code 2 (the app then just saves the friend). Type "2" asks to join group destId.
     */
    private JsonObject requestFriend(Map<String, String> p) {
        if ("2".equals(p.get("type"))) {
            return groupJoinRequest.answer(p);
        }
        long from = id(p.get("fromId"));
        long dest = id(p.get("destId"));
        User user = server.users.get(from);
        if (user == null || !server.users.containsKey(dest) || from == dest) {
            return StandInServer.fail(4, "用户不存在", null);
        } else if (areFriends(from, dest)) {
            return StandInServer.fail(2, "你们已经是好友", null);
        }
        set(requests, dest).add(from);
        notice(dest, from, 11, user.name + "请求添加你为好友");
        return StandInServer.ok(info("好友申请已发送"));
    }

    /**
     * fromId accepts destId's request: both become friends, the asker gets notice 12 and the one
     * who accepted notice 23. Answers the asker.
     */
    private JsonObject acceptRequest(Map<String, String> p) {
        long me = id(p.get("fromId"));
        long asker = id(p.get("destId"));
        if (!set(requests, me).remove(asker) || !server.users.containsKey(asker)) {
            return StandInServer.fail(4, "没有该好友申请", null);
        }
        set(requests, asker).remove(me);
        befriend(me, asker);
        notice(asker, me, 12, "");
        notice(me, asker, 23, "");
        return StandInServer.ok(server.users.get(asker));
    }

    /** Ends the friendship on both sides; the other user gets notice 7. */
    private JsonObject delFriend(Map<String, String> p) {
        long me = id(p.get("fromId"));
        long other = id(p.get("destId"));
        set(friends, me).remove(other);
        set(friends, other).remove(me);
        set(removed, me).add(other);
        notice(other, me, 7, "");
        return StandInServer.ok(info("删除成功"));
    }

    /** The newest three pictures of destId's moments, comma-separated. */
    private JsonObject preview(Map<String, String> p) {
        List<String> pictures = new ArrayList<>();
        for (MomentsApi.Post post : posts(id(p.get("destId")))) {
            for (String picture : post.imgs == null ? new String[0] : post.imgs.split(",")) {
                if (!picture.trim().isEmpty() && pictures.size() < 3) {
                    pictures.add(picture.trim());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("album", String.join(",", pictures));
        return StandInServer.ok(data);
    }

    /** Page pageNo of destId's own posts (a user's album), newest first, as MyCircleItem. */
    private JsonObject userCircle(Map<String, String> p) {
        List<MomentsApi.Post> posts = posts(id(p.get("destId")));
        int page = Math.max(1, (int) number(p.get("pageNo")));
        JsonArray list = new JsonArray();
        for (MomentsApi.Post post : posts.subList(Math.min(posts.size(), (page - 1) * PAGE_SIZE), Math.min(posts.size(), page * PAGE_SIZE))) {
            list.add(server.moments.json(post));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.ok(data);
    }

    /** The user's posts, newest first. */
    private List<MomentsApi.Post> posts(long userId) {
        List<MomentsApi.Post> posts = new ArrayList<>();
        for (MomentsApi.Post post : server.moments.posts.values()) {
            if (post.userId == userId) {
                posts.add(0, post);
            }
        }
        return posts;
    }

    /**
     * phones is "number|name|," repeated (a page of uid's contacts). Adds them to uid's phone book
     * and answers every number of it with isHave "1" when a user has that mobile, else "0".
     */
    private JsonObject importPhone(Map<String, String> p) {
        Set<String> book = phoneBooks.computeIfAbsent(id(p.get("uid")), key -> new LinkedHashSet<>());
        for (String entry : (p.get("phones") == null ? "" : p.get("phones")).split(",")) {
            if (!entry.split("\\|")[0].trim().isEmpty()) {
                book.add(entry.split("\\|")[0].trim());
            }
        }
        Set<String> mobiles = new HashSet<>();
        for (User user : server.users.values()) {
            mobiles.add(user.mobile);
        }
        JsonArray info = new JsonArray();
        for (String number : book) {
            JsonObject phone = new JsonObject();
            phone.addProperty("phone", number);
            phone.addProperty("isHave", mobiles.contains(number.replace(" ", "")) ? "1" : "0");
            info.add(phone);
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        return StandInServer.ok(data);
    }

    /** Other users whose last position is within NEARBY_METRES of (lat, lng), nearest first. */
    private JsonObject nearby(Map<String, String> p) {
        final double lat = number(p.get("lat"));
        final double lng = number(p.get("lng"));
        long me = id(p.get("userId"));
        List<Long> near = new ArrayList<>();
        for (Map.Entry<Long, double[]> location : locations.entrySet()) {
            if (location.getKey() != me && server.users.containsKey(location.getKey())
                    && distance(lat, lng, location.getValue()[0], location.getValue()[1]) <= NEARBY_METRES) {
                near.add(location.getKey());
            }
        }
        near.sort(Comparator.comparingDouble(user -> distance(lat, lng, locations.get(user)[0], locations.get(user)[1])));
        int page = Math.max(1, (int) number(p.get("pageNo")));
        JsonArray list = new JsonArray();
        for (Long id : near.subList(Math.min(near.size(), (page - 1) * PAGE_SIZE), Math.min(near.size(), page * PAGE_SIZE))) {
            User user = server.users.get(id);
            JsonObject person = new JsonObject();
            person.addProperty("id", "" + user.id);
            person.addProperty("name", user.name);
            person.addProperty("headUrl", user.headUrl);
            person.addProperty("sex", user.sex);
            person.addProperty("sign", user.sign);
            person.addProperty("latitude", "" + locations.get(id)[0]);
            person.addProperty("longitude", "" + locations.get(id)[1]);
            list.add(person);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.ok(data);
    }

    /**
     * Keeps this shake and answers the nearest other user who shook within NEARBY_METRES in the
     * last SHAKE_WINDOW_MILLIS, with the distance in metres; no user when nobody did.
     */
    private JsonObject shake(Map<String, String> p) {
        long me = id(p.get("userId"));
        double lat = number(p.get("lat"));
        double lng = number(p.get("lng"));
        long now = System.currentTimeMillis();
        Long match = null;
        double nearest = NEARBY_METRES;
        for (Map.Entry<Long, double[]> shake : shakes.entrySet()) {
            double metres = distance(lat, lng, shake.getValue()[0], shake.getValue()[1]);
            if (shake.getKey() != me && now - shake.getValue()[2] <= SHAKE_WINDOW_MILLIS && metres <= nearest) {
                match = shake.getKey();
                nearest = metres;
            }
        }
        shakes.put(me, new double[]{lat, lng, now});
        JsonObject data = new JsonObject();
        if (match != null) {
            User user = server.users.get(match);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", "" + user.id);
            bean.addProperty("name", user.name);
            bean.addProperty("headUrl", user.headUrl);
            bean.addProperty("sex", user.sex);
            data.add("user", bean);
            data.addProperty("distance", "" + Math.round(nearest));
        }
        return StandInServer.ok(data);
    }

    /**
     * The refusal the relay sends back instead of delivering a one-to-one message: 53 when the
     * recipient blocked the sender, 54 when the recipient removed them; null to deliver it.
     */
    Map<String, Object> refusal(long from, long dest) {
        int type = set(blacklists, dest).contains(from) ? 53 : set(removed, dest).contains(from) ? 54 : 0;
        return type == 0 ? null : message(from, dest, type, "", 1);
    }

    /** Sends userId a system notice about other (the wire's fromId). */
    private void notice(long userId, long other, int messageType, String content) {
        server.sendChat(userId, message(userId, other, messageType, content, 3));
    }

    private Map<String, Object> message(long userId, long other, int messageType, String content, int fromType) {
        User sender = server.users.get(other);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("msgId", UUID.randomUUID().toString());
        notice.put("fromId", "" + other);
        notice.put("fromType", "" + fromType);
        notice.put("destId", "" + userId);
        notice.put("content", content);
        notice.put("messageType", "" + messageType);
        notice.put("sendTime", "" + System.currentTimeMillis());
        notice.put("fromName", sender == null ? "" : sender.name);
        notice.put("imageIconUrl", sender == null ? "" : sender.headUrl);
        return notice;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Set<Long> set(Map<Long, Set<Long>> sets, long userId) {
        return sets.computeIfAbsent(userId, key -> new HashSet<>());
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static JsonObject info(Object info) {
        JsonObject data = new JsonObject();
        data.add("info", StandInServer.GSON.toJsonTree(info));
        return data;
    }
}
