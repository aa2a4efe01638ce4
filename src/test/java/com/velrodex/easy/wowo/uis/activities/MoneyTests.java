package com.velrodex.easy.wowo.uis.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.utils.data.safe.MD5;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared by the money tests: users with a pay password, wallet balances, clicks. */
final class MoneyTests {
    static final String PAY_PASSWORD = "135790";

    private MoneyTests() {
    }

    /** A user of the stand-in server whose pay password is PAY_PASSWORD; answers the id. */
    static long user(StandInServer server, String phone, String name) throws Exception {
        long id = server.addUser(phone, "pass1234", name);
        setPayPassword(server, id, phone);
        return id;
    }

    /** Gives the user id (with this phone) the pay password PAY_PASSWORD. */
    static void setPayPassword(StandInServer server, long id, String phone) throws Exception {
        post("getValidateNums", "phone=" + phone);
        post("setPayPwd", "payPwd=" + MD5.MD532(PAY_PASSWORD) + "&userId=" + id + "&validateNum=" + server.smsCode(phone));
    }

    /** Makes id the user logged in on this device. */
    static void logIn(long id, String name) {
        UserEntivity user = new UserEntivity();
        user.setId(id);
        user.setNickName(name);
        ToolsUtils.saveUser(user, "+86", "", "pass1234");
        App.getInstance().myuserid = "" + id;
    }

    /** The wallet balance the server keeps for id, e.g. "0.00". */
    static String balance(long id) throws Exception {
        return post("getBalance", "userId=" + id).getAsJsonObject("data").get("info").getAsString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject post(String path, String form) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
