package com.velrodex.easy.wowo.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.UserEntivity;

import java.util.List;
import java.util.regex.Pattern;

public class ToolsUtils {
    private static final String PREFS = "login";
    private static final String CHANNEL_MESSAGE = "message";
    /** Anything but letters and digits (CJK included). */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^\\p{L}\\p{N}]");

    /**
     * The logged-in user (the one saved by saveUser), or null when nobody has logged in yet.
     */
    public static UserEntivity getUser() {
        List<UserEntivity> users = UserEntivity.listAll(UserEntivity.class);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Stores user as the logged-in user, with the number and password it logged in with. Only
     * one user is kept.
     */
    public static void saveUser(UserEntivity user, String mobilePrefix, String mobile, String password) {
        user.setMobilePrefix(mobilePrefix);
        user.setMobile(mobile);
        user.setPassword(password);
        UserEntivity.deleteAll(UserEntivity.class);
        user.save();
    }

    /**
     * mode 1 saves isLogin and returns it; mode 2 returns the saved state (false when none).
     */
    public static boolean saveLoginstate(Context context, boolean isLogin, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mode == 1) {
            preferences.edit().putBoolean("islogin", isLogin).apply();
            return isLogin;
        }
        return preferences.getBoolean("islogin", false);
    }

    /**
     * mode 1 saves the IM login parts as first + "___" + second and returns that; mode 2 returns
     * the saved text ("" when none), which App.initSocket takes split on "___".
     */
    public static String savesocketstr(Context context, String first, String second, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mode == 1) {
            String socketstr = first + "___" + second;
            preferences.edit().putString("socketstr", socketstr).apply();
            return socketstr;
        }
        return preferences.getString("socketstr", "");
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * True when a network is connected.
     */
    public static boolean currentNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the image picker for up to selectLimit images (cropped when isCrop, with a camera
     * entry when isShowCamera). The picked images come back to onActivityResult with resultCode
     * ImagePicker.RESULT_CODE_ITEMS (1004) and the list under "extra_result_items".
     */
    public static void chosePics(Activity activity, int requestCode, int selectLimit, boolean isCrop, boolean isShowCamera) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(selectLimit > 1);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setCrop(isCrop);
        imagePicker.setShowCamera(isShowCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /**
     * Opens the system crop screen on the image at uri, width : height = aspect : 1, scaled to
     * outputX x outputY. The crop is written back over the same image, and RESULT_OK comes with
     * requestCode.
     */
    public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int requestCode, float aspect) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", (int) (aspect * 100));
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets editText take letters and digits only, at most maxLength of them.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter noSpecialChar = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return SPECIAL_CHAR.matcher(source.subSequence(start, end)).find() ? "" : null;
            }
        };
        editText.setFilters(new InputFilter[]{noSpecialChar, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The stored friend (or group member) with this user id, or null.
     */
    public static ImFriendEntivity getFriendById(String id) {
        return ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(id));
    }

    /**
     * The name to show for a user: the remark, else the nickname, else the name ("" for null).
     */
    public static String getNick(ImFriendEntivity friend) {
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        if (!TextUtils.isEmpty(friend.getNickName())) {
            return friend.getNickName();
        }
        return friend.getName();
    }

    /**
     * Shows a received message in the status bar, titled with the sender's name; tapping it opens
     * the app. Its id is the sender (chats) or the group, or 0 for system notices, which the
     * chat and request screens cancel. Nothing is shown while that chat is open, or when the user
     * turned new-message notices off.
     */
    public static void notification(ImMessage imMessage, String content) {
        UserEntivity user = getUser();
        if (user != null && "0".equals(user.getNewNotification())) {
            return;
        }
        int id = 0;
        if (imMessage.getFromType() == 1) {
            if (imMessage.getDestid() == App.destid) {
                return;
            }
            id = imMessage.getDestid().intValue();
        } else if (imMessage.getFromType() == 2) {
            id = imMessage.getFromid().intValue();
        }
        App app = App.getInstance();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_MESSAGE)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(imMessage.getFromname())
                .setContentText(content)
                .setAutoCancel(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(app, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
