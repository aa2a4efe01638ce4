package com.velrodex.easy.wowo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Moments: posts, likes, comments, the feed cover, feedback and reports, and the two web pages the
 * app names by fixed address (R.string.help_page_host, R.string.mall_host point here).
 * The people concerned get a notice over the IM relay (fromType 3): 36 a friend posted, 37 a
 * comment or reply, 38 a like; content {"feedId","msg","imgs","feedmsg"} (38 has no "msg").
 * Refusals answer code 4 with the reason as info.
 */
class MomentsApi {
    static final int PAGE_SIZE = 20;

    static class Post {
        long feedId;
        long userId;
        String text;
        String imgs;
        long createTime;
        final List<Long> praises = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        long id;
        long userId;
        Long replyUserId;
        String content;
    }

    private final StandInServer server;
    /** Every post by id, oldest first. */
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final List<String> feedbacks = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    /** The user's friends, whose posts the user's feed shows; the friends part of the server sets it. */
    Function<Long, Collection<Long>> friendsOf = id -> Collections.emptySet();
    private long nextId;

    MomentsApi(StandInServer server) {
        this.server = server;
        server.register("getcircle", p -> {
            long viewer = id(p.get("userId"));
            int page = Math.max(1, (int) id(p.get("pageNo")));
            Collection<Long> friends = friendsOf.apply(viewer);
            List<Post> visible = new ArrayList<>();
            for (Post post : posts.values()) {
                if (post.userId == viewer || friends.contains(post.userId)) {
                    visible.add(0, post);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(visible.size(), page * PAGE_SIZE); i++) {
                list.add(json(visible.get(i)));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StandInServer.ok(data);
        });
        server.register("getcircledetail", p -> {
            Post post = posts.get(id(p.get("feedId")));
            return post == null ? refuse("该动态已删除") : StandInServer.ok(json(post));
        });
        server.register("postcircle", p -> {
            User author = server.users.get(id(p.get("userId")));
            if (author == null) {
                return refuse("用户不存在");
            }
            Post post = new Post();
            post.feedId = ++nextId;
            post.userId = author.id;
            post.text = p.getOrDefault("content", "");
            post.imgs = p.getOrDefault("images", "");
            post.createTime = System.currentTimeMillis();
            posts.put(post.feedId, post);
            for (Long friend : friendsOf.apply(author.id)) {
                notice(friend, author, 36, post, post.text);
            }
            JsonObject data = new JsonObject();
            data.addProperty("feedId", "" + post.feedId);
            return StandInServer.ok(data);
        });
        server.register("deletecircle", p -> {
            Post post = posts.get(id(p.get("circleId")));
            if (post == null || post.userId != id(p.get("userId"))) {
                return refuse("无权删除");
            }
            posts.remove(post.feedId);
            return StandInServer.ok(info("删除成功"));
        });
        server.register("getparise", p -> {
            Post post = posts.get(id(p.get("feedId")));
            User liker = server.users.get(id(p.get("userId")));
            if (post == null || liker == null) {
                return refuse("该动态已删除");
            } else if (post.praises.contains(liker.id)) {
                return refuse("已经赞过了");
            }
            post.praises.add(liker.id);
            if (post.userId != liker.id) {
                notice(post.userId, liker, 38, post, null);
            }
            return StandInServer.ok(info("点赞成功"));
        });
        server.register("delparise", p -> {
            Post post = posts.get(id(p.get("feedId")));
            if (post == null || !post.praises.remove(Long.valueOf(id(p.get("userId"))))) {
                return refuse("还没有赞过");
            }
            return StandInServer.ok(info("已取消赞"));
        });
        server.register("getconmment", p -> {
            Post post = posts.get(id(p.get("feedId")));
            User writer = server.users.get(id(p.get("userId")));
            String content = p.get("content");
            if (post == null || writer == null) {
                return refuse("该动态已删除");
            } else if (content == null || content.trim().isEmpty()) {
                return refuse("评论内容不能为空");
            }
            Comment comment = new Comment();
            comment.id = ++nextId;
            comment.userId = writer.id;
            String reply = p.get("replyId");
            comment.replyUserId = reply == null || reply.isEmpty() ? null : id(reply);
            comment.content = content;
            post.comments.add(comment);
            if (post.userId != writer.id) {
                notice(post.userId, writer, 37, post, content);
            }
            if (comment.replyUserId != null && comment.replyUserId != writer.id && comment.replyUserId != post.userId) {
                notice(comment.replyUserId, writer, 37, post, content);
            }
            return StandInServer.ok(info("评论发布成功"));
        });
        server.register("deleteComment", p -> {
            Post post = posts.get(id(p.get("feedId")));
            long user = id(p.get("userId"));
            long commentId = id(p.get("commentId"));
            if (post != null) {
                for (Comment comment : post.comments) {
                    if (comment.id == commentId && (comment.userId == user || post.userId == user)) {
                        post.comments.remove(comment);
                        return StandInServer.ok(info("删除评论成功"));
                    }
                }
            }
            return refuse("无权删除");
        });
        server.register("setcircleback", p -> {
            User user = server.users.get(id(p.get("userId")));
            if (user == null) {
                return refuse("用户不存在");
            }
            user.feedBackImage = p.get("url");
            return StandInServer.ok(info("设置成功"));
        });
        server.register("fankuiComment", p -> {
            feedbacks.add(p.get("userId") + ": " + p.get("content"));
            return StandInServer.ok(new JsonObject());
        });
        server.register("jubaoCommit", p -> {
            reports.add(p.get("userId") + ": " + p.get("content"));
            return StandInServer.ok(new JsonObject());
        });
        // Each of these two pages answers one fixed line of text inside the ok envelope, not an
        // HTML document, whatever parameters arrive.
        server.register("wmsMobile/help/page05.html", p -> StandInServer.ok("投诉和举报须知：请写明被举报的用户和原因，我们将尽快处理。"));
        server.register("wmsMobile/chat/getH5Url", p -> StandInServer.ok("娱乐推送"));
    }

    void reset() {
        posts.clear();
        feedbacks.clear();
        reports.clear();
        nextId = 0;
    }

    /** A post in the app's MyCircleItem.ListBean form, with its likes and comments. */
    JsonObject json(Post post) {
        User author = server.users.get(post.userId);
        JsonObject item = new JsonObject();
        item.addProperty("feedId", "" + post.feedId);
        item.addProperty("userId", "" + post.userId);
        item.addProperty("name", author == null ? "" : author.name);
        item.addProperty("headUrl", author == null ? "" : author.headUrl);
        item.addProperty("feedText", post.text);
        item.addProperty("feedImgs", post.imgs);
        item.addProperty("createTime", "" + post.createTime);
        JsonArray praises = new JsonArray();
        for (Long liker : post.praises) {
            JsonObject praise = new JsonObject();
            praise.addProperty("userId", "" + liker);
            praise.addProperty("name", name(liker));
            praises.add(praise);
        }
        item.add("imFeedPraises", praises);
        JsonArray comments = new JsonArray();
        for (Comment comment : post.comments) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "" + comment.id);
            entry.addProperty("userId", "" + comment.userId);
            entry.addProperty("name", name(comment.userId));
            if (comment.replyUserId != null) {
                entry.addProperty("replyUserId", "" + comment.replyUserId);
                entry.addProperty("replyName", name(comment.replyUserId));
            }
            entry.addProperty("content", comment.content);
            comments.add(entry);
        }
        item.add("imFeedComments", comments);
        return item;
    }

    /** Sends user a moments notice of type (36, 37, 38) about post from actor; msg null leaves "msg" out. */
    private void notice(long user, User actor, int type, Post post, String msg) {
        JsonObject content = new JsonObject();
        content.addProperty("feedId", "" + post.feedId);
        if (msg != null) {
            content.addProperty("msg", msg);
        }
        content.addProperty("imgs", post.imgs);
        content.addProperty("feedmsg", post.text);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgId", UUID.randomUUID().toString());
        message.put("fromId", "" + actor.id);
        message.put("fromType", "3");
        message.put("destId", "" + user);
        message.put("fromName", actor.name);
        message.put("imageIconUrl", actor.headUrl == null ? "" : actor.headUrl);
        message.put("content", content.toString());
        message.put("messageType", "" + type);
        message.put("sendTime", "" + System.currentTimeMillis());
        server.sendChat(user, message);
    }

    private String name(long userId) {
        User user = server.users.get(userId);
        return user == null ? "" : user.name;
    }

    private static JsonObject refuse(String reason) {
        return StandInServer.fail(4, reason, null);
    }

    private static JsonObject info(String info) {
        JsonObject data = new JsonObject();
        data.addProperty("info", info);
        return data;
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
