/*
 * Registers each account handler on the shared server in the constructor and keeps all account
 * state in the server's users, smsCodes and tokens maps. A code stays stored under its phone until
 * a request that checks it fully succeeds, so a request that fails any check leaves the code
 * usable for a retry. Users are found by a scan of their mobile numbers, and an id that does not
 * parse becomes -1.
 */
package com.velrodex.easy.wowo.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts: SMS codes, registration, login, passwords, real-name check, pay password, user lookup.
 * Request errors answer code 2 with the message as data (the app reads the whole body for code 2),
 * a wrong phone number -1, and an unknown user or failed login 4 with the message as info.
 */
class AccountApi {
    private final StandInServer server;
    private final Random random = new Random();

    AccountApi(StandInServer server) {
        this.server = server;
        server.register("getValidateNums", p -> {
            String problem = sendCode(p.get("phone"));
            return problem != null ? error(-1, problem) : StandInServer.ok("发送成功");
        });
        server.register("getValidateNum", p -> {
            String problem = sendCode(p.get("phone"));
            return problem != null ? error(-1, problem) : StandInServer.ok(info("发送成功"));
        });
        server.register("register", this::register);
        server.register("login", this::login);
        server.register("getrefer", p -> {
            User user = byMobile(p.get("mobile"));
            return user == null || user.referrerId == null ? StandInServer.fail(4, "没有推荐人", null)
                    : StandInServer.ok(info(server.users.get(user.referrerId)));
        });
        server.register("getUserById", p -> {
            User user = server.users.get(id(p.get("destId")));
            return user == null ? StandInServer.fail(4, "用户不存在", null) : StandInServer.ok(user);
        });
        server.register("forgetPsw", this::forgetPassword);
        server.register("findPwd", p -> {
            String mobile = withoutPrefix(p.get("mobile"));
            User user = byMobile(mobile);
            if (!codeMatches(mobile, p.get("validateNum"))) {
                return error(2, "验证码错误");
            } else if (user == null) {
                return error(2, "该手机号未注册");
            }
            user.password = p.get("password");
            server.smsCodes.remove(mobile);
            return StandInServer.ok(user);
        });
        server.register("updateAuth", p -> {
            User user = server.users.get(id(p.get("userId")));
            String mobile = withoutPrefix(p.get("mobile"));
            if (user == null) {
                return StandInServer.fail(4, "用户不存在", null);
            } else if (!codeMatches(mobile, p.get("validateNum"))) {
                return error(2, "验证码错误");
            }
            user.realName = p.get("realName");
            user.idNo = p.get("idCard");
            user.isAuth = 1;
            server.smsCodes.remove(mobile);
            return StandInServer.ok(info("已提交，请等待审核"));
        });
        server.register("setPayPwd", p -> {
            User user = server.users.get(id(p.get("userId")));
            if (user == null) {
                return StandInServer.fail(4, "用户不存在", null);
            } else if (!codeMatches(user.mobile, p.get("validateNum"))) {
                return StandInServer.fail(2, "验证码错误", info("验证码错误"));
            }
            user.payPassword = p.get("payPwd");
            server.smsCodes.remove(user.mobile);
            return StandInServer.ok(info("设置成功"));
        });
    }

    /** Adds a user (as register does, without a code); answers the new user's id. */
    long addUser(String mobile, String password, String nickName) {
        User user = new User();
        user.id = server.nextUserId();
        user.mobile = mobile;
        user.password = password;
        user.nickName = nickName;
        user.name = nickName;
        server.users.put(user.id, user);
        return user.id;
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        String referrer = p.get("recommandUserId");
        if (byMobile(mobile) != null) {
            return error(2, "手机号码已存在");
        } else if (!codeMatches(mobile, p.get("validateNum"))) {
            return error(2, "验证码错误");
        } else if (referrer != null && !referrer.isEmpty() && !server.users.containsKey(id(referrer))) {
            return error(2, "推荐人不存在");
        }
        server.smsCodes.remove(mobile);
        User user = server.users.get(addUser(mobile, p.get("password"), p.get("nickName")));
        user.headUrl = p.get("headUrl");
        user.period = p.get("period");
        user.sex = p.get("sex");
        user.province = p.get("province");
        user.city = p.get("city");
        if (referrer != null && !referrer.isEmpty()) {
            user.referrerId = id(referrer);
        }
        StandInServer.log("registered user " + user.id + " (" + mobile + ")");
        return StandInServer.ok(user);
    }

    /**
     * Logs in by mobile number (with or without "+86"-style prefix) and password. The answer is
     * the user, plus "token" and "socket" (id + "___" + token, the two strings App.initSocket
     * takes). The user's earlier IM connections get "logged in elsewhere".
     */
    private JsonObject login(Map<String, String> p) {
        User user = byMobile(withoutPrefix(p.get("account")));
        if (user == null || !Objects.equals(user.password, p.get("password"))) {
            return StandInServer.fail(4, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        server.tokens.put(user.id, token);
        server.kickConnections(user.id);
        JsonObject data = StandInServer.GSON.toJsonTree(user).getAsJsonObject();
        data.addProperty("token", token);
        data.addProperty("socket", user.id + "___" + token);
        return StandInServer.ok(data);
    }

    /** Sets a new password when the code, the mobile and the account (nickname) agree. */
    private JsonObject forgetPassword(Map<String, String> p) {
        String mobile = p.get("mobile");
        User user = byMobile(mobile);
        if (!codeMatches(mobile, p.get("validateNum"))) {
            return error(2, "验证码错误");
        } else if (user == null || !user.nickName.equals(p.get("account"))) {
            return error(2, "用户名与手机号不匹配");
        }
        user.password = p.get("password");
        server.smsCodes.remove(mobile);
        return StandInServer.ok("密码重置成功");
    }

    /** Makes a 6-digit code for phone and logs it (no SMS is sent); answers an error or null. */
    private String sendCode(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return "手机号码错误";
        }
        String code = String.format("%06d", random.nextInt(1000000));
        // A new code replaces the earlier one for that phone, so only the latest code sent will
        // match. A draw of 4721, for example, is stored as "004721".
        server.smsCodes.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(server.smsCodes.get(phone));
    }

    private User byMobile(String mobile) {
        for (User user : server.users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** "+8613800000000" → "13800000000". */
    private static String withoutPrefix(String mobile) {
        return mobile != null && mobile.startsWith("+") && mobile.length() > 11 ? mobile.substring(mobile.length() - 11) : mobile;
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject error(int code, String message) {
        return StandInServer.fail(code, message, message);
    }

    private static JsonObject info(Object info) {
        JsonObject data = new JsonObject();
        data.add("info", StandInServer.GSON.toJsonTree(info));
        return data;
    }
}
