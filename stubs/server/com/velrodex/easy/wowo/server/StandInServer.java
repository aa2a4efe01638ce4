// Stand-in for the app's server: the HTTP API that nets.PGService calls, file uploads, the emoji server's tip, and the socket.io IM relay.
package com.velrodex.easy.wowo.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every API answer is the envelope the app's GsonResponseBodyConverter reads:
 * {"code":..., "info":"...", "data":...}; code 1 is success. Clients of the IM relay connect with
 * the query userId=...&token=... from their login answer.
 * Run it alone with main() (ports from src/main/res/values/config.xml); tests use startInProcess().
 */
public class StandInServer {
    static final Gson GSON = new Gson();
    private static final String CONFIG = "src/main/res/values/config.xml";
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static StandInServer inProcess;

    /** One API call: the request's form and query parameters in, the answer envelope out. */
    interface Endpoint {
        JsonObject answer(Map<String, String> params);
    }

    private final int httpPort;
    private final int socketPort;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final File fileDir;
    private final AccountApi accounts;
    /** Wallets, red packets, transfers and payments; tests may deposit() into a wallet. */
    public final MoneyApi money;
    final GroupApi groupApi;
    public final ChatApi chat = new ChatApi(this);
    final MomentsApi moments;
    public final FriendApi friends;
    private HttpServer http;
    private SocketIOServer socketServer;

    // In-memory state, cleared by reset().
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, String> tokens = new HashMap<>();
    final Map<Long, Set<Long>> groupMembers = new HashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    private long nextUserId;
    private JsonObject newEmojiTip;

    public StandInServer(int httpPort, int socketPort) throws IOException {
        this.httpPort = httpPort;
        this.socketPort = socketPort;
        fileDir = Files.createTempDirectory("stand-in-files").toFile();
        accounts = new AccountApi(this);
        money = new MoneyApi(this);
        moments = new MomentsApi(this);
        friends = new FriendApi(this);
        groupApi = new GroupApi(this);
        new MainApi(this);
        reset();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = fromConfig();
        server.start();
        log("listening on 127.0.0.1: API and files " + server.httpPort + ", socket.io " + server.socketPort);
    }

    /**
     * The server tests talk to: started on first use with the ports of config.xml, and reset on
     * every call. While another process holds the ports (another build's tests), it waits for them.
     */
    public static synchronized StandInServer startInProcess() throws Exception {
        if (inProcess == null) {
            StandInServer server = fromConfig();
            for (int wait = 0; ; wait++) {
                try {
                    server.start();
                    break;
                } catch (Exception e) {
                    server.stop();
                    if (!(e instanceof BindException) || wait == 120) {
                        throw e;
                    }
                    Thread.sleep(1000);
                }
            }
            inProcess = server;
        }
        inProcess.reset();
        return inProcess;
    }

    static StandInServer fromConfig() throws IOException {
        String config = new String(Files.readAllBytes(new File(CONFIG).toPath()), StandardCharsets.UTF_8);
        return new StandInServer(port(config, "server_url"), port(config, "socket_url"));
    }

    private static int port(String config, String name) {
        Matcher matcher = Pattern.compile("name=\"" + name + "\"[^>]*>[^<]*:(\\d+)").matcher(config);
        if (!matcher.find()) {
            throw new IllegalStateException(name + " has no port in " + CONFIG);
        }
        return Integer.parseInt(matcher.group(1));
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(socketPort);
        socketServer = new SocketIOServer(configuration);
        socketServer.addConnectListener(this::onConnect);
        socketServer.addEventListener("chat", Map.class, this::onChat);
        socketServer.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (socketServer != null) {
            socketServer.stop();
        }
    }

    /** Forgets every user, code, token and message, and drops every IM connection. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        tokens.clear();
        groupMembers.clear();
        messages.clear();
        nextUserId = 10001;
        newEmojiTip = null;
        money.reset();
        groupApi.reset();
        chat.reset();
        moments.reset();
        friends.reset();
        if (socketServer != null) {
            for (SocketIOClient client : socketServer.getAllClients()) {
                client.disconnect();
            }
        }
    }

    void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    synchronized long nextUserId() {
        return nextUserId++;
    }

    /** Adds a user who can log in with mobile and password; answers the user's id. */
    public synchronized long addUser(String mobile, String password, String nickName) {
        return accounts.addUser(mobile, password, nickName);
    }

    /** The SMS code last sent to phone, as the server log shows it; null when none is pending. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes the emoji server answer "/checkpackage/new" with this tip. */
    public synchronized void setNewEmojiTip(int count, String timestamp) {
        newEmojiTip = new JsonObject();
        newEmojiTip.addProperty("newEmojiCount", count);
        newEmojiTip.addProperty("newEmojiCountTimestamp", timestamp);
    }

    static void log(String text) {
        System.out.println("[stand-in server] " + text);
    }

    static JsonObject ok(Object data) {
        return envelope(1, "成功", data);
    }

    /**
     * An error answer. The app shows info for most codes; for 2, -1, 3 and 7 it gets the whole
     * body and reads data.
     */
    static JsonObject fail(int code, String info, Object data) {
        return envelope(code, info, data);
    }

    private static JsonObject envelope(int code, String info, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("info", info);
        answer.add("data", GSON.toJsonTree(data));
        return answer;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                File file = new File(fileDir, path.substring("/files/".length()));
                if (file.isFile() && file.getParentFile().equals(fileDir)) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
                } else {
                    send(exchange, 404, new byte[0], "text/plain");
                }
                return;
            }
            JsonObject answer;
            if (path.equals("/upload")) {
                answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.equals("/checkpackage/new")) {
                synchronized (this) {
                    answer = new JsonObject();
                    answer.add("data", newEmojiTip);
                }
            } else {
                Endpoint endpoint = endpoints.get(path.substring(1));
                if (endpoint == null) {
                    send(exchange, 404, ("no such call: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                synchronized (this) {
                    answer = endpoint.answer(params);
                }
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    /**
     * Keeps every file part of a multipart/form-data body and answers their addresses:
     * {"code":"1","data":{"info":[url, ...]}}.
     */
    private JsonObject upload(String contentType, byte[] body) throws IOException {
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray urls = new JsonArray();
        int position = text.indexOf(delimiter);
        while (position >= 0 && !text.startsWith("--", position + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", position);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            Matcher filename = FILENAME.matcher(text.substring(position, headersEnd));
            if (filename.find()) {
                String original = new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = UUID.randomUUID() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
                Files.write(new File(fileDir, name).toPath(), Arrays.copyOfRange(body, headersEnd + 4, next));
                urls.add("http://127.0.0.1:" + httpPort + "/files/" + name);
            }
            position = next + 2;
        }
        JsonObject data = new JsonObject();
        data.add("info", urls);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("data", data);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- IM relay ----

    private static String room(long userId) {
        return "user:" + userId;
    }

    /** A connection is accepted for the user whose current token it names, else dropped. */
    private void onConnect(SocketIOClient client) {
        String userId = client.getHandshakeData().getSingleUrlParam("userId");
        String token = client.getHandshakeData().getSingleUrlParam("token");
        synchronized (this) {
            if (userId != null && userId.matches("\\d+") && token != null && token.equals(tokens.get(Long.valueOf(userId)))) {
                client.joinRoom(room(Long.parseLong(userId)));
                return;
            }
        }
        log("IM connection refused for user " + userId);
        client.disconnect();
    }

    /**
     * Stores the message, hands it to the recipient (fromType 1) or to every other member of the
     * group (fromType 2), and acknowledges it with itself.
     */
    @SuppressWarnings("unchecked")
    private void onChat(SocketIOClient client, Map data, AckRequest ack) {
        Map<String, Object> message = data;
        long from = number(message.get("fromId"));
        long dest = number(message.get("destId"));
        List<Long> recipients = new ArrayList<>();
        Map<String, Object> refusal = null;
        synchronized (this) {
            for (Map<String, Object> stored : messages) {
                if (message.get("msgId") != null && message.get("msgId").equals(stored.get("msgId"))) {
                    // A client's resend of a message already relayed: acknowledge it only.
                    if (ack.isAckRequested()) {
                        ack.sendAckData(stored);
                    }
                    return;
                }
            }
            messages.add(message);
            if (number(message.get("fromType")) == 2) {
                for (Long member : groupMembers.getOrDefault(dest, Collections.<Long>emptySet())) {
                    if (member != from) {
                        recipients.add(member);
                    }
                }
            } else if ((refusal = friends.refusal(from, dest)) == null) {
                recipients.add(dest);
            }
        }
        if (refusal != null) {
            sendChat(from, refusal);
        }
        for (Long recipient : recipients) {
            sendChat(recipient, message);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(message);
        }
    }

    void sendChat(long userId, Map<String, Object> message) {
        socketServer.getRoomOperations(room(userId)).sendEvent("chat", message);
    }

    /** Sends the user's current connections "logged in elsewhere" (type 15) and drops them. */
    void kickConnections(long userId) {
        for (SocketIOClient client : new ArrayList<>(socketServer.getRoomOperations(room(userId)).getClients())) {
            client.leaveRoom(room(userId));
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("msgId", UUID.randomUUID().toString());
            notice.put("fromId", "" + userId);
            notice.put("fromType", "3");
            notice.put("destId", "" + userId);
            notice.put("content", "");
            notice.put("messageType", "15");
            notice.put("sendTime", "" + System.currentTimeMillis());
            client.sendEvent("chat", notice);
        }
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
