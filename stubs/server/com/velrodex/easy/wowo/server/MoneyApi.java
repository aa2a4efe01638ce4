package com.velrodex.easy.wowo.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Money: wallets, top-up orders, red packets, transfers, AA requests and payments by QR code.
 * Money only moves from one user's balance to another's; top-up orders stay unpaid (the billing
 * stand-ins never pay), so a balance grows only by what others pay in or by deposit() from tests.
 * Each move checks the pay password (MD5 text, as SetPayPasswordActivity stores it) and the
 * balance, and sends the IM notices (17-22, 24, 39-41) over the socket as the relay does.
 * Red packets and transfers not taken within a day go back to the sender.
 * Refusals answer code 4 with the reason as info.
 */
public class MoneyApi {
    static final long LIFETIME = TimeUnit.DAYS.toMillis(1);
    private final StandInServer server;
    private final Map<Long, BigDecimal> balances = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, Packet> packets = new HashMap<>();
    private final Map<String, Transfer> transfers = new HashMap<>();

    private static class Packet {
        long from;
        long dest;
        boolean group;
        String msg;
        long time = System.currentTimeMillis();
        List<BigDecimal> shares = new ArrayList<>();
        Map<Long, BigDecimal> opened = new LinkedHashMap<>();
    }

    private static class Transfer {
        String id;
        long from;
        long to;
        BigDecimal amount;
        String msg;
        long time = System.currentTimeMillis();
        /** 0 waiting, 1 accepted, 2 returned. */
        int status;
    }

    MoneyApi(StandInServer server) {
        this.server = server;
        ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "money sweeper");
            thread.setDaemon(true);
            return thread;
        });
        sweeper.scheduleAtFixedRate(() -> {
            synchronized (server) {
                returnUntaken(System.currentTimeMillis() - LIFETIME);
            }
        }, 1, 1, TimeUnit.MINUTES);
        server.register("getBalance", p -> user(p.get("userId")) == null ? StandInServer.fail(4, "用户不存在", null)
                : StandInServer.ok(info(balance(id(p.get("userId"))).toPlainString())));
        // Top-up orders: recorded, never paid.
        server.register("weixinPay", p -> {
            if (amount(p.get("amount")) == null) {
                return StandInServer.fail(4, "金额错误", null);
            }
            JsonObject order = new JsonObject();
            // appId, partnerId and sign stay empty and prepayId is this server's own order number,
            // so the answer cannot be used to start a WeChat Pay payment; a real WeChat Pay app
            // payment needs an appId, a partnerId, a prepay id issued by WeChat and a signature.
            order.addProperty("appId", "");
            order.addProperty("partnerId", "");
            order.addProperty("prepayId", order(p.get("amount")));
            order.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
            order.addProperty("packageValue", "Sign=WXPay");
            order.addProperty("sign", "");
            return StandInServer.ok(order);
        });
        server.register("getpaySign", p -> amount(p.get("amount")) == null ? StandInServer.fail(4, "金额错误", null)
                : StandInServer.ok(StandInServer.GSON.toJson("out_trade_no=" + order(p.get("amount")) + "&total_amount=" + p.get("amount") + "&subject=充值")));
        server.register("getPayCodeUrl", p -> {
            if (!server.tokens.containsValue(p.get("token"))) {
                return StandInServer.fail(4, "未登录", null);
            } else if (amount(p.get("amount")) == null) {
                return StandInServer.fail(4, "金额错误", null);
            }
            String outTradeNo = order(p.get("amount"));
            JsonObject code = new JsonObject();
            code.addProperty("out_trade_no", outTradeNo);
            // Both code links are built from this server's own order number rather than issued by
            // WeChat Pay, so no WeChat order stands behind a scan of them.
            code.addProperty("native_code_url", "weixin://wxpay/bizpayurl?pr=" + outTradeNo);
            code.addProperty("self_code_url", "weixin://wxpay/bizpayurl?pr=" + outTradeNo);
            return StandInServer.ok(code);
        });
        server.register("wxorders", p -> orders.containsKey(p.get("outTradeNo")) ? StandInServer.ok(new JsonObject())
                : StandInServer.fail(4, "订单不存在", null));
        server.register("Checkout/api.php", p -> StandInServer.fail(4, "境外支付不可用，订单未支付", info(order(p.get("total")))));
        server.register("user/cmbcpay", p -> StandInServer.fail(4, "招商银行支付不可用，订单未支付", info(order(p.get("money")))));

        server.register("sendRedPacket", this::sendRedPacket);
        server.register("openRedPacket", this::openRedPacket);
        server.register("getRedPacketHistory", p -> {
            Packet packet = packets.get(p.get("redPacketId"));
            if (packet == null) {
                return StandInServer.fail(4, "红包不存在", null);
            }
            long userId = id(p.get("userId"));
            JsonObject redPacket = new JsonObject();
            // 1 this user may open it (to its sender: some is left), 2 this user opened it (to its
            // sender: none is left), 3 gone or not for this user.
            String status = packet.opened.containsKey(userId) ? "2" : mayOpen(packet, userId) ? "1" : "3";
            if (packet.from == userId && "3".equals(status)) {
                status = packet.shares.isEmpty() ? "2" : "1";
            }
            redPacket.addProperty("status", status);
            redPacket.addProperty("headUrl", server.users.get(packet.from).headUrl);
            redPacket.addProperty("redPacketContent", packet.msg);
            redPacket.addProperty("redPacketType", packet.group ? "2" : "1");
            JsonObject data = new JsonObject();
            data.add("redPacket", redPacket);
            return StandInServer.ok(data);
        });
        server.register("sendTransfer", this::sendTransfer);
        server.register("getTransfer", p -> {
            Transfer transfer = transfers.get(p.get("transferId"));
            long userId = id(p.get("userId"));
            return transfer == null || (transfer.from != userId && transfer.to != userId) ? StandInServer.fail(4, "转账不存在", null)
                    : StandInServer.ok(view(transfer));
        });
        server.register("acceptTransfer", p -> {
            Transfer transfer = transfers.get(p.get("transferId"));
            if (transfer == null || transfer.to != id(p.get("userId"))) {
                return StandInServer.fail(4, "转账不存在", null);
            } else if (transfer.status != 0) {
                return StandInServer.fail(4, transfer.status == 1 ? "已收款" : "转账已退还", null);
            }
            transfer.status = 1;
            credit(transfer.to, transfer.amount);
            notice(transfer.from, transfer.to, transfer.from, 1, 20, transferContent(transfer));
            return StandInServer.ok(view(transfer));
        });
        server.register("askPay", p -> {
            User payer = user(p.get("destId"));
            User receiver = user(p.get("userId"));
            BigDecimal amount = amount(p.get("amount"));
            if (payer == null || receiver == null) {
                return StandInServer.fail(4, "用户不存在", null);
            } else if (amount == null) {
                return StandInServer.fail(4, "金额错误", null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("amount", amount.toPlainString());
            content.addProperty("receiptId", "" + receiver.id);
            content.addProperty("receiptName", receiver.nickName);
            content.addProperty("receiptHeadUrl", receiver.headUrl);
            notice(payer.id, receiver.id, payer.id, 1, 41, content.toString());
            return StandInServer.ok(info("已发送"));
        });
        server.register("payMoney", p -> {
            User receiver = user(p.get("destId"));
            long userId = id(p.get("userId"));
            BigDecimal amount = amount(p.get("amount"));
            if (receiver == null || receiver.id == userId) {
                return StandInServer.fail(4, "收款人不存在", null);
            }
            String refused = debit(userId, amount, p.get("payPwd"));
            if (refused != null) {
                return StandInServer.fail(4, refused, null);
            }
            credit(receiver.id, amount);
            JsonObject content = new JsonObject();
            content.addProperty("amount", amount.toPlainString());
            content.addProperty("fromName", server.users.get(userId).nickName);
            notice(receiver.id, userId, receiver.id, 3, 39, content.toString());
            return StandInServer.ok(info(balance(userId).toPlainString()));
        });
    }

    /** Test code only: puts amount into the user's wallet, as a paid top-up would. */
    public void deposit(long userId, String amount) {
        synchronized (server) {
            credit(userId, new BigDecimal(amount));
        }
    }

    void reset() {
        balances.clear();
        orders.clear();
        packets.clear();
        transfers.clear();
    }

    /**
     * destType 1: one packet for the user destId; 2: count equal shares (the first ones take the
     * remainder's cents) for the members of group destId.
     */
    private JsonObject sendRedPacket(Map<String, String> p) {
        long userId = id(p.get("userId"));
        Packet packet = new Packet();
        packet.from = userId;
        packet.dest = id(p.get("destId"));
        packet.group = "2".equals(p.get("destType"));
        packet.msg = p.get("msg");
        BigDecimal amount = amount(p.get("amount"));
        int count = packet.group ? (int) id(p.get("count")) : 1;
        if (packet.group ? !server.groupMembers.getOrDefault(packet.dest, Collections.<Long>emptySet()).contains(userId)
                : server.users.get(packet.dest) == null) {
            return StandInServer.fail(4, "收红包的人不存在", null);
        } else if (amount == null || count < 1 || amount.movePointRight(2).longValue() < count) {
            return StandInServer.fail(4, "每个红包至少0.01元", null);
        }
        String refused = debit(userId, amount, p.get("payPwd"));
        if (refused != null) {
            return StandInServer.fail(4, refused, null);
        }
        long cents = amount.movePointRight(2).longValue();
        for (int i = 0; i < count; i++) {
            packet.shares.add(BigDecimal.valueOf(cents / count + (i < cents % count ? 1 : 0), 2));
        }
        String redPacketId = UUID.randomUUID().toString();
        packets.put(redPacketId, packet);
        String content = packetContent(redPacketId, packet.msg);
        if (packet.group) {
            groupNotice(packet.dest, userId, 17, content, Collections.<Long>emptySet());
        } else {
            notice(packet.dest, userId, packet.dest, 1, 17, content);
        }
        return StandInServer.ok(info(redPacketId));
    }

    /** Answers the share this user got; the sender hears of it (19). */
    private JsonObject openRedPacket(Map<String, String> p) {
        Packet packet = packets.get(p.get("redPacketId"));
        long userId = id(p.get("userId"));
        if (packet == null) {
            return StandInServer.fail(4, "红包不存在", null);
        } else if (packet.opened.containsKey(userId)) {
            return StandInServer.fail(4, "你已经领过这个红包了", null);
        } else if (!mayOpen(packet, userId)) {
            return StandInServer.fail(4, packet.shares.isEmpty() ? "红包已领完" : "这个红包不是给你的", null);
        }
        BigDecimal share = packet.shares.remove(0);
        packet.opened.put(userId, share);
        credit(userId, share);
        notice(packet.from, userId, packet.group ? packet.dest : packet.from, packet.group ? 2 : 1, 19,
                packetContent(p.get("redPacketId"), server.users.get(userId).nickName));
        return StandInServer.ok(StandInServer.GSON.toJson(share.toPlainString()));
    }

    private boolean mayOpen(Packet packet, long userId) {
        boolean addressed = packet.group ? server.groupMembers.getOrDefault(packet.dest, Collections.<Long>emptySet()).contains(userId)
                : packet.dest == userId;
        return addressed && !packet.shares.isEmpty() && !packet.opened.containsKey(userId)
                && System.currentTimeMillis() - packet.time < LIFETIME;
    }

    private JsonObject sendTransfer(Map<String, String> p) {
        Transfer transfer = new Transfer();
        transfer.from = id(p.get("userId"));
        transfer.to = id(p.get("destId"));
        transfer.amount = amount(p.get("amount"));
        transfer.msg = p.get("msg");
        if (server.users.get(transfer.to) == null || transfer.to == transfer.from) {
            return StandInServer.fail(4, "收款人不存在", null);
        }
        String refused = debit(transfer.from, transfer.amount, p.get("payPwd"));
        if (refused != null) {
            return StandInServer.fail(4, refused, null);
        }
        transfer.id = UUID.randomUUID().toString();
        transfers.put(transfer.id, transfer);
        notice(transfer.to, transfer.from, transfer.to, 1, 18, transferContent(transfer));
        return StandInServer.ok(view(transfer));
    }

    /** Gives back what was not taken before since: packets (22 to the sender, 24 to those who did not open) and transfers (21). */
    private void returnUntaken(long since) {
        for (Map.Entry<String, Packet> entry : packets.entrySet()) {
            Packet packet = entry.getValue();
            if (packet.time < since && !packet.shares.isEmpty()) {
                BigDecimal rest = BigDecimal.ZERO;
                for (BigDecimal share : packet.shares) {
                    rest = rest.add(share);
                }
                packet.shares.clear();
                credit(packet.from, rest);
                notice(packet.from, packet.dest, packet.from, packet.group ? 2 : 1, 22, packetContent(entry.getKey(), rest.toPlainString()));
                String timedOut = packetContent(entry.getKey(), "" + LIFETIME);
                if (packet.group) {
                    groupNotice(packet.dest, packet.from, 24, timedOut, packet.opened.keySet());
                } else {
                    notice(packet.dest, packet.from, packet.dest, 1, 24, timedOut);
                }
            }
        }
        for (Transfer transfer : transfers.values()) {
            if (transfer.time < since && transfer.status == 0) {
                transfer.status = 2;
                credit(transfer.from, transfer.amount);
                notice(transfer.from, transfer.to, transfer.from, 1, 21, transferContent(transfer));
            }
        }
    }

    /** Takes amount from the user's balance; answers why not, or null when taken. */
    private String debit(long userId, BigDecimal amount, String payPwd) {
        User user = server.users.get(userId);
        if (user == null) {
            return "用户不存在";
        } else if (amount == null) {
            return "金额错误";
        } else if (user.payPassword == null) {
            return "请先设置支付密码";
        } else if (!user.payPassword.equals(payPwd)) {
            return "支付密码错误";
        } else if (balance(userId).compareTo(amount) < 0) {
            return "余额不足";
        }
        balances.put(userId, balance(userId).subtract(amount));
        return null;
    }

    private void credit(long userId, BigDecimal amount) {
        balances.put(userId, balance(userId).add(amount));
    }

    private BigDecimal balance(long userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO).setScale(2, RoundingMode.UNNECESSARY);
    }

    /** An unpaid top-up order for amount; answers its number. */
    private String order(String amount) {
        String outTradeNo = "" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(outTradeNo, amount);
        StandInServer.log("top-up order " + outTradeNo + " for " + amount + " stays unpaid");
        return outTradeNo;
    }

    /** Sends to the user `to` an IM notice whose wire fromId is from and destId is dest; answers its msgId. */
    private String notice(long to, long from, long dest, int fromType, int messageType, String content) {
        Map<String, Object> message = message(from, dest, fromType, messageType, content);
        server.sendChat(to, message);
        return (String) message.get("msgId");
    }

    /** Sends the notice from `from` to every member of the group but from and those left out; answers its msgId. */
    private String groupNotice(long groupId, long from, int messageType, String content, Set<Long> leftOut) {
        Map<String, Object> message = message(from, groupId, 2, messageType, content);
        for (Long member : server.groupMembers.getOrDefault(groupId, Collections.<Long>emptySet())) {
            if (member != from && !leftOut.contains(member)) {
                server.sendChat(member, message);
            }
        }
        return (String) message.get("msgId");
    }

    /** A stored message, in the relay's wire form. */
    private Map<String, Object> message(long from, long dest, int fromType, int messageType, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        User sender = server.users.get(from);
        message.put("msgId", UUID.randomUUID().toString());
        message.put("fromId", "" + from);
        message.put("destId", "" + dest);
        message.put("fromType", "" + fromType);
        message.put("content", content);
        message.put("messageType", "" + messageType);
        message.put("sendTime", "" + System.currentTimeMillis());
        message.put("imageIconUrl", sender == null ? "" : Objects.toString(sender.headUrl, ""));
        message.put("fromName", sender == null ? "" : Objects.toString(sender.nickName, ""));
        server.messages.add(message);
        return message;
    }

    private static String packetContent(String redPacketId, String msg) {
        JsonObject content = new JsonObject();
        content.addProperty("redPacketId", redPacketId);
        content.addProperty("msg", msg);
        return content.toString();
    }

    private static String transferContent(Transfer transfer) {
        JsonObject content = new JsonObject();
        content.addProperty("transId", transfer.id);
        content.addProperty("msg", transfer.msg);
        content.addProperty("amount", transfer.amount.toPlainString());
        return content.toString();
    }

    private static JsonObject view(Transfer transfer) {
        JsonObject view = new JsonObject();
        view.addProperty("id", transfer.id);
        view.addProperty("msg", transfer.msg);
        view.addProperty("amount", transfer.amount.toPlainString());
        view.addProperty("status", transfer.status);
        return view;
    }

    private User user(String id) {
        return server.users.get(id(id));
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
        } catch (RuntimeException e) {
            return null;
        }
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
