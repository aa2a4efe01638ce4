package com.velrodex.easy.wowo.server;

/**
 * A user of the stand-in server. Its JSON has the field names of the app's UserEntivity /
 * ImFriendEntivity; the passwords are never sent.
 */
class User {
    long id;
    String headUrl;
    String name;
    String nickName;
    String mobile;
    String mobilePrefix = "+86";
    String realName;
    String idNo;
    int isAuth;
    String sex;
    String province;
    String city;
    String period;
    String sign;
    String needAuth = "0";
    String newNotification = "1";
    String searchMobile = "1";
    String feedBackImage;
    transient String password;
    transient String payPassword;
    transient Long referrerId;
}
