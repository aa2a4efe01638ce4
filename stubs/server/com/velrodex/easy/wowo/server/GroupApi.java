package com.velrodex.easy.wowo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Groups: create, look up, search, members, invitations, join requests, rename, member nicknames,
 * leave and removal. Members are kept in server.groupMembers; every change is told to the members
 * over the IM relay as a system notice (fromType 3, destId the group): 8 member joined, 9 member
 * left or removed, 10 invited, 13 join application (to the creator), 14 application approved,
 * 25 group changed, 26 group created. Refusals answer code 4 with the reason as info.
 */
class GroupApi {
    private final StandInServer server;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    /** group id → user id → that member's nickname in the group. */
    private final Map<Long, Map<Long, String>> marks = new HashMap<>();
    /** group id → users waiting for the creator's answer. */
    private final Map<Long, Set<Long>> applications = new HashMap<>();
    private long nextGroupId;

    /** A group as the app's ImGroupEntivity reads it; markName is filled per caller. */
    static class Group {
        long id;
        String name;
        String headUrl;
        long createrId;
        String markName;
        int receiveTip = 1;
    }

    GroupApi(StandInServer server) {
        this.server = server;
        reset();
        server.register("createGroup", this::createGroup);
        server.register("getGroupById", p -> {
            Group group = groups.get(id(p.get("groupId")));
            return group == null ? refuse("群组不存在") : StandInServer.ok(forUser(group, id(p.get("fromId"))));
        });
        server.register("getGroupMember", p -> {
            Group group = groups.get(id(p.get("groupId")));
            return group == null ? refuse("群组不存在") : StandInServer.ok(info(members(group.id)));
        });
        server.register("queryGroup", p -> {
            String keyword = p.get("keyword") == null ? "" : p.get("keyword");
            List<Group> found = new ArrayList<>();
            for (Group group : groups.values()) {
                if (group.name != null && group.name.contains(keyword)) {
                    found.add(forUser(group, id(p.get("fromId"))));
                }
            }
            return StandInServer.ok(info(found));
        });
        server.register("addGroupMember", this::addGroupMember);
        server.register("updateGroup", p -> {
            Group group = groups.get(id(p.get("groupId")));
            if (group == null) {
                return refuse("群组不存在");
            } else if (group.createrId != id(p.get("userId"))) {
                return refuse("只有群主可以修改群名称");
            }
            group.name = p.get("groupName");
            for (Long member : memberIds(group.id)) {
                notice(member, id(p.get("userId")), group, 25, group.name);
            }
            return StandInServer.ok(info("修改成功"));
        });
        server.register("updateGroupMemberMark", p -> {
            long groupId = id(p.get("groupId"));
            long userId = id(p.get("userId"));
            if (!memberIds(groupId).contains(userId)) {
                return refuse("不是群成员");
            }
            marks.computeIfAbsent(groupId, g -> new HashMap<>()).put(userId, p.get("markName"));
            return StandInServer.ok(info("修改成功"));
        });
        server.register("quitGroup", p -> {
            Group group = groups.get(id(p.get("groupId")));
            long userId = id(p.get("userId"));
            if (group == null || !memberIds(group.id).contains(userId)) {
                return refuse("不是群成员");
            }
            remove(group, userId, false);
            return StandInServer.ok(info("已退出群组"));
        });
        server.register("tichugroup", p -> {
            Group group = groups.get(id(p.get("groupId")));
            long userId = id(p.get("userId"));
            if (group == null || group.createrId != id(p.get("fromId"))) {
                return refuse("只有群主可以移除成员");
            } else if (userId == group.createrId || !memberIds(group.id).contains(userId)) {
                return refuse("不是群成员");
            }
            remove(group, userId, true);
            return StandInServer.ok(info("移除成功"));
        });
        server.register("acceptRequest2", this::acceptRequest);
        server.friends.groupJoinRequest = p -> requestJoin(p.get("destId"), p.get("fromId"));
    }

    /** Forgets every group, nickname and application. */
    void reset() {
        groups.clear();
        marks.clear();
        applications.clear();
        nextGroupId = 20001;
    }

    /**
     * A join request (FriendApi's requestFriend with type "2"): fromId asks to join group groupId.
     * The creator gets notice 13 with a ShengqingGroupBean; answers AddFriendEntity {info}.
     */
    JsonObject requestJoin(String groupId, String fromId) {
        Group group = groups.get(id(groupId));
        User user = server.users.get(id(fromId));
        if (group == null || user == null) {
            return refuse("群组不存在");
        } else if (memberIds(group.id).contains(user.id)) {
            return refuse("已经是群成员");
        }
        applications.computeIfAbsent(group.id, g -> new LinkedHashSet<>()).add(user.id);
        JsonObject application = new JsonObject();
        application.addProperty("fromId", "" + user.id);
        application.addProperty("groupName", group.name);
        application.addProperty("name", user.nickName);
        application.addProperty("headUrl", user.headUrl);
        application.addProperty("states", 0);
        notice(group.createrId, user.id, group, 13, application.toString());
        return StandInServer.ok(info("申请已发送"));
    }

    /** Creates group name with fromId as creator and the comma-separated uids as members. */
    private JsonObject createGroup(Map<String, String> p) {
        User creator = server.users.get(id(p.get("fromId")));
        if (creator == null) {
            return refuse("用户不存在");
        } else if (p.get("name") == null || p.get("name").trim().isEmpty()) {
            return refuse("请输入群名称");
        }
        Group group = new Group();
        group.id = nextGroupId++;
        group.name = p.get("name");
        group.createrId = creator.id;
        groups.put(group.id, group);
        marks.put(group.id, new HashMap<>());
        Set<Long> members = new LinkedHashSet<>();
        members.add(creator.id);
        members.addAll(userIds(p.get("uids")));
        server.groupMembers.put(group.id, members);
        StandInServer.log("group " + group.id + " (" + group.name + ") created by " + creator.id + " with " + members);
        String json = StandInServer.GSON.toJson(group);
        for (Long member : members) {
            // 26 reaches the creator with fromId = destId = the creator, the others with the
            // member as fromId and the group as destId (the two cases the app tells apart).
            Map<String, Object> created = wire(member, group, 26, json);
            if (member == creator.id) {
                created.put("destId", "" + member);
            }
            server.sendChat(member, created);
            if (member != creator.id) {
                notice(member, creator.id, group, 10, group.name);
            }
        }
        return StandInServer.ok(forUser(group, creator.id));
    }

    /**
     * fromId, a member, adds the comma-separated uids (an invitation, or a user accepting one).
     * New members get notice 10; every member gets 8 for each newcomer.
     */
    private JsonObject addGroupMember(Map<String, String> p) {
        Group group = groups.get(id(p.get("groupId")));
        if (group == null) {
            return refuse("群组不存在");
        } else if (!memberIds(group.id).contains(id(p.get("fromId")))) {
            return refuse("不是群成员");
        }
        List<Long> added = new ArrayList<>();
        for (Long userId : userIds(p.get("uids"))) {
            if (server.groupMembers.get(group.id).add(userId)) {
                added.add(userId);
            }
        }
        if (added.isEmpty()) {
            return refuse("已经是群成员");
        }
        for (Long userId : added) {
            applications.getOrDefault(group.id, Collections.<Long>emptySet()).remove(userId);
            notice(userId, id(p.get("fromId")), group, 10, group.name);
            joined(group, userId);
        }
        return StandInServer.ok(info("邀请成功"));
    }

    /** The creator (fromId) approves destId's application to group groupId. */
    private JsonObject acceptRequest(Map<String, String> p) {
        Group group = groups.get(id(p.get("groupId")));
        long applicant = id(p.get("destId"));
        if (group == null || group.createrId != id(p.get("fromId"))) {
            return refuse("只有群主可以审核");
        } else if (!applications.getOrDefault(group.id, Collections.<Long>emptySet()).remove(applicant)) {
            return refuse("没有该申请");
        }
        server.groupMembers.get(group.id).add(applicant);
        notice(applicant, group.createrId, group, 14, group.name);
        joined(group, applicant);
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("info", "已同意加群申请");
        return StandInServer.ok(result);
    }

    private void joined(Group group, long userId) {
        String who = StandInServer.GSON.toJson(member(group.id, userId));
        for (Long member : memberIds(group.id)) {
            notice(member, userId, group, 8, who);
        }
    }

    /** Takes userId out of group; the others (and a removed member) get notice 9. */
    private void remove(Group group, long userId, boolean removed) {
        String who = StandInServer.GSON.toJson(member(group.id, userId));
        server.groupMembers.get(group.id).remove(userId);
        marks.getOrDefault(group.id, new HashMap<Long, String>()).remove(userId);
        for (Long member : memberIds(group.id)) {
            notice(member, userId, group, 9, who);
        }
        if (removed) {
            notice(userId, userId, group, 9, who);
        }
        if (memberIds(group.id).isEmpty()) {
            groups.remove(group.id);
            server.groupMembers.remove(group.id);
            marks.remove(group.id);
            applications.remove(group.id);
        }
    }

    private Set<Long> memberIds(long groupId) {
        return server.groupMembers.getOrDefault(groupId, Collections.<Long>emptySet());
    }

    private List<JsonObject> members(long groupId) {
        List<JsonObject> members = new ArrayList<>();
        for (Long userId : memberIds(groupId)) {
            members.add(member(groupId, userId));
        }
        return members;
    }

    /** A member as the app's ImFriendEntivity: the user, with userId and the name in the group. */
    private JsonObject member(long groupId, long userId) {
        User user = server.users.get(userId);
        JsonObject member = user == null ? new JsonObject() : StandInServer.GSON.toJsonTree(user).getAsJsonObject();
        member.addProperty("id", userId);
        member.addProperty("userId", userId);
        String mark = marks.getOrDefault(groupId, Collections.<Long, String>emptyMap()).get(userId);
        if (mark != null && !mark.isEmpty()) {
            member.addProperty("name", mark);
        } else if (user != null) {
            member.addProperty("name", user.nickName);
        }
        return member;
    }

    private Group forUser(Group group, long userId) {
        Group copy = StandInServer.GSON.fromJson(StandInServer.GSON.toJson(group), Group.class);
        copy.markName = marks.getOrDefault(group.id, Collections.<Long, String>emptyMap()).get(userId);
        return copy;
    }

    private void notice(long to, long from, Group group, int messageType, String content) {
        server.sendChat(to, wire(from, group, messageType, content));
    }

    /** A system notice about group from user from, in the IM relay's wire form. */
    private Map<String, Object> wire(long from, Group group, int messageType, String content) {
        User user = server.users.get(from);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("version", "1");
        notice.put("msgId", UUID.randomUUID().toString());
        notice.put("fromId", "" + from);
        notice.put("fromType", "3");
        notice.put("destId", "" + group.id);
        notice.put("content", content);
        notice.put("messageType", "" + messageType);
        notice.put("sendTime", "" + System.currentTimeMillis());
        notice.put("status", "0");
        notice.put("fromName", user == null ? "" : user.nickName);
        notice.put("imageIconUrl", user == null ? "" : user.headUrl);
        notice.put("groupName", group.name);
        notice.put("groupurl", group.headUrl);
        notice.put("ext", StandInServer.GSON.toJson(Collections.singletonMap("name", group.name)));
        return notice;
    }

    private Set<Long> userIds(String csv) {
        Set<Long> ids = new HashSet<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                long userId = id(part.trim());
                if (server.users.containsKey(userId)) {
                    ids.add(userId);
                }
            }
        }
        return ids;
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static JsonObject refuse(String reason) {
        return StandInServer.fail(4, reason, null);
    }

    private static JsonObject info(Object info) {
        JsonObject data = new JsonObject();
        data.add("info", StandInServer.GSON.toJsonTree(info));
        return data;
    }
}
