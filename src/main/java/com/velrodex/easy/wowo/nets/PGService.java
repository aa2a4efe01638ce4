/*
 * Builds one Retrofit client for the app server on first use and exposes one public method per
 * endpoint. Each public method only calls the matching method of the private Api interface and
 * passes the result through schedule. Api holds the wire contract: the path, the form field keys
 * and the type each answer is parsed into; every path equals its method's name except loginUser,
 * which uses "login". A request goes from caller to public method to Retrofit proxy, is sent as an
 * HTTP POST on an IO thread, is parsed by the converter, and reaches the caller's subscriber on
 * the main thread. The instance and its proxy are shared by all callers, and nothing is sent until
 * a returned Observable is subscribed.
 */
package com.velrodex.easy.wowo.nets;

import com.google.gson.JsonObject;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.Circlepreview;
import com.velrodex.easy.wowo.entities.ColactionEntity;
import com.velrodex.easy.wowo.entities.ErrorEnvity;
import com.velrodex.easy.wowo.entities.FanYiBean;
import com.velrodex.easy.wowo.entities.HttpMsgBean;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.entities.NearbyEntivity;
import com.velrodex.easy.wowo.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.wowo.entities.RegisEntity;
import com.velrodex.easy.wowo.entities.RequestRefereeEntity;
import com.velrodex.easy.wowo.entities.SearchGroupEntity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.entities.SendCircleEntivity;
import com.velrodex.easy.wowo.entities.TransferViewEntivity;
import com.velrodex.easy.wowo.entities.TransfreCreateEntivity;
import com.velrodex.easy.wowo.entities.UpdateProfileEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.wowo.entities.WxpayBean;
import com.velrodex.easy.wowo.entities.YaoyiYao;
import com.velrodex.easy.wowo.entities.weixinBean;
import com.velrodex.easy.wowo.entities.weixinQRData;
import com.yuyh.library.nets.converters.GsonConverterFactory;
import com.yuyh.library.nets.entities.ResultEntity;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app server's API. Each call is a form POST to the path of its own name under the server
 * address (R.string.server_url); its answer is read by GsonResponseBodyConverter. Calls run on
 * the IO scheduler and deliver to the main thread, so callbacks may touch views.
 */
public class PGService {
    /**
     * Null until the first getInstance call and never reset after that, so the server address is
     * read only once per process.
     */
    private static PGService instance;
    /**
     * The Retrofit proxy for Api, created once in the constructor; every public method calls
     * through it, so they all share one base URL, converter and call adapter.
     */
    private final Api api;

    /**
     * Private, so getInstance is the only way to build one. It reads the server address through
     * App.getInstance(), so the first getInstance call must come when that returns the running
     * application. If construction throws, the assignment in getInstance never happens, instance
     * stays null and the next call tries again.
     */
    private PGService() {
        // Retrofit resolves each relative @POST path against this base and throws from baseUrl if
        // the base's path does not end in '/'; with a base ending in .../api/ the getcircle call
        // goes to .../api/getcircle. The Gson converter factory turns each answer body into the
        // method's declared type, and the RxJava call-adapter factory is what lets Api methods
        // return rx.Observable instead of Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // create returns a dynamic proxy, and Retrofit checks a method's annotations when that
        // method is first invoked, so a bad annotation fails at that call, not here.
        // RxJavaCallAdapterFactory.create() runs the HTTP call synchronously on whichever thread
        // subscribes, which is why schedule moves the subscription onto an IO thread.
        api = retrofit.create(Api.class);
    }

    /**
     * Synchronized on the class, so two threads racing on the first call cannot both build a
     * client; later calls still take the lock but only return the stored instance.
     */
    public static synchronized PGService getInstance() {
        if (instance == null) {
            instance = new PGService();
        }
        return instance;
    }

    /**
     * subscribeOn(Schedulers.io()) makes the subscription, and with it the blocking request and
     * the parsing, run on an IO pool thread; observeOn(mainThread()) then delivers onNext, onError
     * and onCompleted on the Android main thread. The result is cold: each subscribe sends its own
     * request. CirclePresenter.loadData subscribes once and keeps the Subscription in a
     * CompositeSubscription, whose clear() in recycle unsubscribes it.
     */
    private static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an SMS code to phone; info holds no code: the call that takes the code checks it.
     */
    public Observable<ValidateEntivity> getValidateNum(String phone) {
        // Read into ValidateEntivity; getValidateNums below posts the same single phone field to
        // another path and reads its answer as a String.
        return schedule(api.getValidateNum(phone));
    }

    /**
     * Sends an SMS code to phone (code -1: not a phone number).
     */
    public Observable<String> getValidateNums(String phone) {
        return schedule(api.getValidateNums(phone));
    }

    public Observable<RegisEntity> register(String headUrl, String mobile, String password, String nickName, String validateNum, String recommandUserId, String period, String sex, String province, String city) {
        // The ten arguments map one to one and in order onto the form fields of Api.register; all
        // are Strings, so swapping two at a call site still compiles and sends the wrong values
        // under the right keys.
        return schedule(api.register(headUrl, mobile, password, nickName, validateNum, recommandUserId, period, sex, province, city));
    }

    /**
     * The referrer of a mobile number.
     */
    public Observable<RequestRefereeEntity> getrefer(String mobile) {
        return schedule(api.getrefer(mobile));
    }

    /**
     * Logs in by account (mobile number) and password; the answer also carries the user, and the
     * token and socket text the IM login needs.
     */
    public Observable<weixinBean> login(String account, String password) {
        return schedule(api.login(account, password));
    }

    /**
     * Sets a new password for the user with this mobile and account (nickname).
     */
    public Observable<String> forgetPsw(String mobile, String validateNum, String account, String password) {
        // Sent in the order mobile, validateNum, account, password, and the answer is read as a
        // plain String rather than an entity.
        return schedule(api.forgetPsw(mobile, validateNum, account, password));
    }

    public Observable<UpdateProfileEntivity> findPwd(String mobile, String password, String validateNum) {
        // Carries the same kinds of value as forgetPsw minus account, but its argument order is
        // mobile, password, validateNum, so a call copied from forgetPsw would put the code and
        // the password in each other's fields.
        return schedule(api.findPwd(mobile, password, validateNum));
    }

    /**
     * Real-name verification request.
     */
    public Observable<ValidateEntivity> updateAuth(String realName, String validateNum, String userId, String idCard, String mobile) {
        return schedule(api.updateAuth(realName, validateNum, userId, idCard, mobile));
    }

    public Observable<ValidateEntivity> setPayPwd(String payPwd, String userId, String validateNum) {
        return schedule(api.setPayPwd(payPwd, userId, validateNum));
    }

    public Observable<ValidateEntivity> updatePrivateSetting(String needAuth, String newNotification, String searchMobile, String userId) {
        // All four settings go in one form. Retrofit leaves a null @Field value out of the body
        // instead of sending it empty, so a caller passing null sends only the other keys.
        return schedule(api.updatePrivateSetting(needAuth, newNotification, searchMobile, userId));
    }

    public Observable<ImFriendEntivity> getUserById(String fromId, String destId) {
        return schedule(api.getUserById(fromId, destId));
    }

    /**
     * A friend (type "1") or group-join (type "2") request.
     */
    public Observable<AddFriendEntity> requestFriend(String type, String destId, String fromId) {
        return schedule(api.requestFriend(type, destId, fromId));
    }

    public Observable<ImFriendEntivity> acceptRequest(String destId, String destType, String friendGroupId, String groupId, String fromId) {
        // acceptRequest and acceptRequest2 post the same five keys in the same order; they differ
        // only in path and in the answer type, ImFriendEntivity here and the library's
        // ResultEntity below.
        return schedule(api.acceptRequest(destId, destType, friendGroupId, groupId, fromId));
    }

    public Observable<ResultEntity> acceptRequest2(String destId, String destType, String friendGroupId, String groupId, String fromId) {
        return schedule(api.acceptRequest2(destId, destType, friendGroupId, groupId, fromId));
    }

    public Observable<ValidateEntivity> setBlock(String destId, String fromId) {
        return schedule(api.setBlock(destId, fromId));
    }

    public Observable<ValidateEntivity> delFriend(String destId, String fromId) {
        return schedule(api.delFriend(destId, fromId));
    }

    public Observable<Circlepreview> getpreview(String fromId, String destId) {
        return schedule(api.getpreview(fromId, destId));
    }

    /**
     * The users whose id or mobile number is keyword (SeachFriendsActivity).
     */
    public Observable<SearchUserEntity> queryUser(String fromId, String keyword) {
        return schedule(api.queryUser(fromId, keyword));
    }

    /**
     * A page (20 posts, newest first) of destId's own posts: a user's album (MycircleActivty).
     */
    public Observable<MyCircleItem> getusercircle(String pageNo, String userId, String destId) {
        // Sends the same pageNo and userId as getcircle plus destId, and reads the answer into the
        // same MyCircleItem type.
        return schedule(api.getusercircle(pageNo, userId, destId));
    }

    public Observable<ValuePhoneUserEntivity> importPhone(String phones, String uid) {
        // phones is one String field, so any list of numbers has to be joined into a single String
        // by the caller before this call.
        return schedule(api.importPhone(phones, uid));
    }

    public Observable<NearbyEntivity> getnearby(String lat, String lng, String pageNo, String userId) {
        // lat and lng are sent as Strings, so their text form is whatever the caller's conversion
        // gives; uplocation and yaoyiyao send the same two keys.
        return schedule(api.getnearby(lat, lng, pageNo, userId));
    }

    public Observable<ValidateEntivity> uplocation(String lat, String lng, String userId) {
        return schedule(api.uplocation(lat, lng, userId));
    }

    public Observable<YaoyiYao> yaoyiyao(String lat, String lng, String userId) {
        return schedule(api.yaoyiyao(lat, lng, userId));
    }

    public Observable<ImGroupEntivity> createGroup(String name, String uids, String fromId) {
        // uids is a single String field, like phones, so several member ids must be joined by the
        // caller; addGroupMember takes its uids the same way.
        return schedule(api.createGroup(name, uids, fromId));
    }

    public Observable<ImGroupEntivity> getGroupById(String groupId, String fromId) {
        return schedule(api.getGroupById(groupId, fromId));
    }

    public Observable<SearchUserEntity> getGroupMember(String groupId, String fromId) {
        return schedule(api.getGroupMember(groupId, fromId));
    }

    public Observable<SearchGroupEntity> queryGroup(String fromId, String keyword) {
        return schedule(api.queryGroup(fromId, keyword));
    }

    public Observable<ValidateEntivity> addGroupMember(String groupId, String uids, String fromId) {
        return schedule(api.addGroupMember(groupId, uids, fromId));
    }

    /**
     * The group owner (fromId) removes userId.
     */
    public Observable<ValidateEntivity> tichugroup(String groupId, String userId, String fromId) {
        return schedule(api.tichugroup(groupId, userId, fromId));
    }

    /**
     * Unlike tichugroup, no fromId is sent: only the group and the leaving user.
     */
    public Observable<ValidateEntivity> quitGroup(String groupId, String userId) {
        return schedule(api.quitGroup(groupId, userId));
    }

    public Observable<ValidateEntivity> updateGroup(String groupName, String groupId, String userId) {
        return schedule(api.updateGroup(groupName, groupId, userId));
    }

    public Observable<ValidateEntivity> updateGroupMemberMark(String groupId, String userId, String markName) {
        return schedule(api.updateGroupMemberMark(groupId, userId, markName));
    }

    /**
     * Mutes (receiveTip "0") or unmutes a chat (type "1") or group (type "2").
     */
    public Observable<ValidateEntivity> setIgonre(String destId, String type, String receiveTip, String userId) {
        return schedule(api.setIgonre(destId, type, receiveTip, userId));
    }

    public Observable<ValidateEntivity> setTop(String destId, String type, String userId) {
        return schedule(api.setTop(destId, type, userId));
    }

    public Observable<ValidateEntivity> cancleTop(String destId, String type, String userId) {
        // setTop and cancleTop send identical keys (destId, type, userId); only the path tells the
        // two requests apart.
        return schedule(api.cancleTop(destId, type, userId));
    }

    public Observable<List<HttpMsgBean>> getMsgHistory(String size, String destId, String type, String userId, String lastMsgId) {
        // The only call here whose answer type is a collection; Retrofit reads the full generic
        // return type, List<HttpMsgBean>, from the method signature and hands it to the converter
        // factory, so the element type is not lost to erasure.
        return schedule(api.getMsgHistory(size, destId, type, userId, lastMsgId));
    }

    /**
     * Translation, answered in the translate service's own form (trans_result).
     */
    public Observable<FanYiBean> getTextFanYi(String q, String from, String to, String appid, String salt, String sign) {
        // appid, salt and sign are passed through unchanged; this class computes no signature, so
        // any signing is left to the caller.
        return schedule(api.getTextFanYi(q, from, to, appid, salt, sign));
    }

    /**
     * Adds a favourite.
     */
    public Observable<ValidateEntivity> addcolaction(String category, String imageIconUrl, String content, String fromname, String userId, String destId) {
        return schedule(api.addcolaction(category, imageIconUrl, content, fromname, userId, destId));
    }

    public Observable<ColactionEntity> getcolaction(String pageNo, String userId, String category, String pageSize) {
        // The caller chooses pageSize here, whereas getcircle and getusercircle send no page size
        // at all.
        return schedule(api.getcolaction(pageNo, userId, category, pageSize));
    }

    public Observable<ValidateEntivity> deletelaction(String favoriteId, String userId) {
        return schedule(api.deletelaction(favoriteId, userId));
    }

    /**
     * A page (20 posts, newest first) of the moments feed: the user's and the user's friends' posts.
     */
    public Observable<MyCircleItem> getcircle(String pageNo, String userId) {
        // pageNo is a String; CirclePresenter.loadData passes "" + pageNo, so page 2 goes out as
        // pageNo=2, and the presenter reports the answer to update2loadData under the int 2 it
        // asked for.
        return schedule(api.getcircle(pageNo, userId));
    }

    /**
     * One post, with its likes and comments.
     */
    public Observable<MyCircleItem.ListBean> getcircledetail(String feedId, String userId) {
        // Answers with a single MyCircleItem.ListBean, the same type as one element of the list
        // getcircle returns.
        return schedule(api.getcircledetail(feedId, userId));
    }

    public Observable<SendCircleEntivity> postcircle(String images, String userId, String content) {
        // images is one String field, so several image references must be joined by the caller
        // before posting.
        return schedule(api.postcircle(images, userId, content));
    }

    public Observable<ValidateEntivity> deletecircle(String circleId, String userId) {
        // The post's key is circleId here, while the like and comment calls send the post as
        // feedId.
        return schedule(api.deletecircle(circleId, userId));
    }

    /**
     * Likes a post.
     */
    public Observable<ValidateEntivity> getparise(String userId, String feedId) {
        // Argument order is userId then feedId, the reverse of delparise below; the form keys are
        // fixed in Api, so only the Java order differs between the two.
        return schedule(api.getparise(userId, feedId));
    }

    public Observable<ValidateEntivity> delparise(String feedId, String userId) {
        return schedule(api.delparise(feedId, userId));
    }

    /**
     * Comments on a post, or replies to comment replyId.
     */
    public Observable<ValidateEntivity> getconmment(String userId, String replyId, String feedId, String content) {
        // Argument order is userId, replyId, feedId, content, which differs from deleteComment's
        // userId, feedId, commentId; both send the post as feedId.
        return schedule(api.getconmment(userId, replyId, feedId, content));
    }

    public Observable<ResultEntity> deleteComment(String userId, String feedId, String commentId) {
        // The answer is read into the library's ResultEntity, not ValidateEntivity as for the
        // other post calls, so callers handle it with a different type.
        return schedule(api.deleteComment(userId, feedId, commentId));
    }

    public Observable<ValidateEntivity> setcircleback(String url, String userId) {
        return schedule(api.setcircleback(url, userId));
    }

    public Observable<ErrorEnvity> fankuiComment(String userId, String content) {
        return schedule(api.fankuiComment(userId, content));
    }

    public Observable<ErrorEnvity> jubaoCommit(String userId, String content) {
        // fankuiComment and jubaoCommit send the same two keys, userId and content, to different
        // paths, and both read ErrorEnvity.
        return schedule(api.jubaoCommit(userId, content));
    }

    public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String redPacketId, String userId) {
        return schedule(api.getRedPacketHistory(redPacketId, userId));
    }

    public Observable<String> openRedPacket(String redPacketId, String userId) {
        // The answer is read as a plain String, unlike getRedPacketHistory's entity, although both
        // take the same two fields.
        return schedule(api.openRedPacket(redPacketId, userId));
    }

    public Observable<WxpayBean> weixinPay(String amount) {
        return schedule(api.weixinPay(amount));
    }

    /**
     * Alipay order string for amount.
     */
    public Observable<String> getpaySign(String amount) {
        return schedule(api.getpaySign(amount));
    }

    public Observable<weixinBean> getAppList(String token) {
        // Reads its answer into weixinBean, the same type as login, though it sends only a token.
        return schedule(api.getAppList(token));
    }

    public Observable<weixinQRData> getPayCodeUrl(String token, String amount, String type, String appId) {
        return schedule(api.getPayCodeUrl(token, amount, type, appId));
    }

    public Observable<weixinBean> wxorders(String uid, String outTradeNo, String money) {
        // The keys here are uid and money, where the other money calls use userId and amount.
        return schedule(api.wxorders(uid, outTradeNo, money));
    }

    /** The wallet balance, in info. */
    public Observable<ValidateEntivity> getBalance(String userId) {
        return schedule(api.getBalance(userId));
    }

    /** destType 1: to the user destId; 2: count shares for the group destId. info holds the red packet's id. */
    public Observable<ValidateEntivity> sendRedPacket(String userId, String destId, String destType, String amount, String count, String msg, String payPwd) {
        return schedule(api.sendRedPacket(userId, destId, destType, amount, count, msg, payPwd));
    }

    public Observable<TransfreCreateEntivity> sendTransfer(String userId, String destId, String amount, String msg, String payPwd) {
        // Takes the fields of payMoney plus msg and answers with a TransfreCreateEntivity;
        // getTransfer and acceptTransfer then take a transferId.
        return schedule(api.sendTransfer(userId, destId, amount, msg, payPwd));
    }

    public Observable<TransferViewEntivity> getTransfer(String transferId, String userId) {
        return schedule(api.getTransfer(transferId, userId));
    }

    public Observable<TransferViewEntivity> acceptTransfer(String transferId, String userId) {
        // getTransfer and acceptTransfer post identical fields and read the same type; only the
        // path differs.
        return schedule(api.acceptTransfer(transferId, userId));
    }

    /** Asks destId to pay userId amount (type 41). */
    public Observable<ValidateEntivity> askPay(String userId, String destId, String amount) {
        return schedule(api.askPay(userId, destId, amount));
    }

    /** Pays destId amount from the wallet; info holds the new balance. */
    public Observable<ValidateEntivity> payMoney(String userId, String destId, String amount, String payPwd) {
        return schedule(api.payMoney(userId, destId, amount, payPwd));
    }

    /**
     * The app's own login (the path of login above): the answer is the user record plus "token"
     * and "socket" (user id + "___" + token, the two strings App.initSocket takes).
     */
    public Observable<JsonObject> loginUser(String account, String password) {
        return schedule(api.loginUser(account, password));
    }

    /**
     * Signs in with a WeChat authorization code; answers as loginUser.
     */
    public Observable<JsonObject> wxlogin(String code) {
        // Like loginUser, the answer is a raw Gson tree, so callers read fields by name; Gson's
        // JsonObject.get returns null for a key that is absent rather than throwing.
        return schedule(api.wxlogin(code));
    }

    /**
     * The user's friends (the blacklist is kept on the device).
     */
    public Observable<SearchUserEntity> getFriendList(String userId) {
        return schedule(api.getFriendList(userId));
    }

    /**
     * The groups the user is a member of (their ids; getGroupById gives each group).
     */
    public Observable<SearchGroupEntity> getGroupList(String userId) {
        return schedule(api.getGroupList(userId));
    }

    /**
     * Private, so code outside this class reaches the server only through the scheduled wrappers
     * above; Retrofit can still proxy it because create needs only an interface.
     */
    private interface Api {
        @FormUrlEncoded
        @POST("getValidateNum")
        Observable<ValidateEntivity> getValidateNum(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("getValidateNums")
        Observable<String> getValidateNums(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("register")
        Observable<RegisEntity> register(@Field("headUrl") String headUrl, @Field("mobile") String mobile, @Field("password") String password, @Field("nickName") String nickName, @Field("validateNum") String validateNum, @Field("recommandUserId") String recommandUserId, @Field("period") String period, @Field("sex") String sex, @Field("province") String province, @Field("city") String city);

        @FormUrlEncoded
        @POST("getrefer")
        Observable<RequestRefereeEntity> getrefer(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("login")
        Observable<weixinBean> login(@Field("account") String account, @Field("password") String password);

        @FormUrlEncoded
        @POST("forgetPsw")
        Observable<String> forgetPsw(@Field("mobile") String mobile, @Field("validateNum") String validateNum, @Field("account") String account, @Field("password") String password);

        @FormUrlEncoded
        @POST("findPwd")
        Observable<UpdateProfileEntivity> findPwd(@Field("mobile") String mobile, @Field("password") String password, @Field("validateNum") String validateNum);

        @FormUrlEncoded
        @POST("updateAuth")
        Observable<ValidateEntivity> updateAuth(@Field("realName") String realName, @Field("validateNum") String validateNum, @Field("userId") String userId, @Field("idCard") String idCard, @Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("setPayPwd")
        Observable<ValidateEntivity> setPayPwd(@Field("payPwd") String payPwd, @Field("userId") String userId, @Field("validateNum") String validateNum);

        @FormUrlEncoded
        @POST("updatePrivateSetting")
        Observable<ValidateEntivity> updatePrivateSetting(@Field("needAuth") String needAuth, @Field("newNotification") String newNotification, @Field("searchMobile") String searchMobile, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getUserById")
        Observable<ImFriendEntivity> getUserById(@Field("fromId") String fromId, @Field("destId") String destId);

        @FormUrlEncoded
        @POST("requestFriend")
        Observable<AddFriendEntity> requestFriend(@Field("type") String type, @Field("destId") String destId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("acceptRequest")
        Observable<ImFriendEntivity> acceptRequest(@Field("destId") String destId, @Field("destType") String destType, @Field("friendGroupId") String friendGroupId, @Field("groupId") String groupId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("acceptRequest2")
        Observable<ResultEntity> acceptRequest2(@Field("destId") String destId, @Field("destType") String destType, @Field("friendGroupId") String friendGroupId, @Field("groupId") String groupId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("setBlock")
        Observable<ValidateEntivity> setBlock(@Field("destId") String destId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("delFriend")
        Observable<ValidateEntivity> delFriend(@Field("destId") String destId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("getpreview")
        Observable<Circlepreview> getpreview(@Field("fromId") String fromId, @Field("destId") String destId);

        @FormUrlEncoded
        @POST("queryUser")
        Observable<SearchUserEntity> queryUser(@Field("fromId") String fromId, @Field("keyword") String keyword);

        @FormUrlEncoded
        @POST("getusercircle")
        Observable<MyCircleItem> getusercircle(@Field("pageNo") String pageNo, @Field("userId") String userId, @Field("destId") String destId);

        @FormUrlEncoded
        @POST("importPhone")
        Observable<ValuePhoneUserEntivity> importPhone(@Field("phones") String phones, @Field("uid") String uid);

        @FormUrlEncoded
        @POST("getnearby")
        Observable<NearbyEntivity> getnearby(@Field("lat") String lat, @Field("lng") String lng, @Field("pageNo") String pageNo, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("uplocation")
        Observable<ValidateEntivity> uplocation(@Field("lat") String lat, @Field("lng") String lng, @Field("userId") String userId);

        /**
         * Posts the same lat, lng and userId keys as uplocation; only the path and the answer
         * type, YaoyiYao, differ.
         */
        @FormUrlEncoded
        @POST("yaoyiyao")
        Observable<YaoyiYao> yaoyiyao(@Field("lat") String lat, @Field("lng") String lng, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("createGroup")
        Observable<ImGroupEntivity> createGroup(@Field("name") String name, @Field("uids") String uids, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("getGroupById")
        Observable<ImGroupEntivity> getGroupById(@Field("groupId") String groupId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("getGroupMember")
        Observable<SearchUserEntity> getGroupMember(@Field("groupId") String groupId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("queryGroup")
        Observable<SearchGroupEntity> queryGroup(@Field("fromId") String fromId, @Field("keyword") String keyword);

        @FormUrlEncoded
        @POST("addGroupMember")
        Observable<ValidateEntivity> addGroupMember(@Field("groupId") String groupId, @Field("uids") String uids, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("tichugroup")
        Observable<ValidateEntivity> tichugroup(@Field("groupId") String groupId, @Field("userId") String userId, @Field("fromId") String fromId);

        @FormUrlEncoded
        @POST("quitGroup")
        Observable<ValidateEntivity> quitGroup(@Field("groupId") String groupId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("updateGroup")
        Observable<ValidateEntivity> updateGroup(@Field("groupName") String groupName, @Field("groupId") String groupId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("updateGroupMemberMark")
        Observable<ValidateEntivity> updateGroupMemberMark(@Field("groupId") String groupId, @Field("userId") String userId, @Field("markName") String markName);

        @FormUrlEncoded
        @POST("setIgonre")
        Observable<ValidateEntivity> setIgonre(@Field("destId") String destId, @Field("type") String type, @Field("receiveTip") String receiveTip, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("setTop")
        Observable<ValidateEntivity> setTop(@Field("destId") String destId, @Field("type") String type, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("cancleTop")
        Observable<ValidateEntivity> cancleTop(@Field("destId") String destId, @Field("type") String type, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getMsgHistory")
        Observable<List<HttpMsgBean>> getMsgHistory(@Field("size") String size, @Field("destId") String destId, @Field("type") String type, @Field("userId") String userId, @Field("lastMsgId") String lastMsgId);

        @FormUrlEncoded
        @POST("getTextFanYi")
        Observable<FanYiBean> getTextFanYi(@Field("q") String q, @Field("from") String from, @Field("to") String to, @Field("appid") String appid, @Field("salt") String salt, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("addcolaction")
        Observable<ValidateEntivity> addcolaction(@Field("category") String category, @Field("imageIconUrl") String imageIconUrl, @Field("content") String content, @Field("fromname") String fromname, @Field("userId") String userId, @Field("destId") String destId);

        @FormUrlEncoded
        @POST("getcolaction")
        Observable<ColactionEntity> getcolaction(@Field("pageNo") String pageNo, @Field("userId") String userId, @Field("category") String category, @Field("pageSize") String pageSize);

        @FormUrlEncoded
        @POST("deletelaction")
        Observable<ValidateEntivity> deletelaction(@Field("favoriteId") String favoriteId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getcircle")
        Observable<MyCircleItem> getcircle(@Field("pageNo") String pageNo, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getcircledetail")
        Observable<MyCircleItem.ListBean> getcircledetail(@Field("feedId") String feedId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("postcircle")
        Observable<SendCircleEntivity> postcircle(@Field("images") String images, @Field("userId") String userId, @Field("content") String content);

        @FormUrlEncoded
        @POST("deletecircle")
        Observable<ValidateEntivity> deletecircle(@Field("circleId") String circleId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getparise")
        Observable<ValidateEntivity> getparise(@Field("userId") String userId, @Field("feedId") String feedId);

        @FormUrlEncoded
        @POST("delparise")
        Observable<ValidateEntivity> delparise(@Field("feedId") String feedId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("getconmment")
        Observable<ValidateEntivity> getconmment(@Field("userId") String userId, @Field("replyId") String replyId, @Field("feedId") String feedId, @Field("content") String content);

        @FormUrlEncoded
        @POST("deleteComment")
        Observable<ResultEntity> deleteComment(@Field("userId") String userId, @Field("feedId") String feedId, @Field("commentId") String commentId);

        @FormUrlEncoded
        @POST("setcircleback")
        Observable<ValidateEntivity> setcircleback(@Field("url") String url, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("fankuiComment")
        Observable<ErrorEnvity> fankuiComment(@Field("userId") String userId, @Field("content") String content);

        @FormUrlEncoded
        @POST("jubaoCommit")
        Observable<ErrorEnvity> jubaoCommit(@Field("userId") String userId, @Field("content") String content);

        @FormUrlEncoded
        @POST("getRedPacketHistory")
        Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Field("redPacketId") String redPacketId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("openRedPacket")
        Observable<String> openRedPacket(@Field("redPacketId") String redPacketId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("weixinPay")
        Observable<WxpayBean> weixinPay(@Field("amount") String amount);

        @FormUrlEncoded
        @POST("getpaySign")
        Observable<String> getpaySign(@Field("amount") String amount);

        @FormUrlEncoded
        @POST("getAppList")
        Observable<weixinBean> getAppList(@Field("token") String token);

        @FormUrlEncoded
        @POST("getPayCodeUrl")
        Observable<weixinQRData> getPayCodeUrl(@Field("token") String token, @Field("amount") String amount, @Field("type") String type, @Field("appId") String appId);

        @FormUrlEncoded
        @POST("wxorders")
        Observable<weixinBean> wxorders(@Field("uid") String uid, @Field("outTradeNo") String outTradeNo, @Field("money") String money);

        @FormUrlEncoded
        @POST("getBalance")
        Observable<ValidateEntivity> getBalance(@Field("userId") String userId);

        @FormUrlEncoded
        @POST("sendRedPacket")
        Observable<ValidateEntivity> sendRedPacket(@Field("userId") String userId, @Field("destId") String destId, @Field("destType") String destType, @Field("amount") String amount, @Field("count") String count, @Field("msg") String msg, @Field("payPwd") String payPwd);

        @FormUrlEncoded
        @POST("sendTransfer")
        Observable<TransfreCreateEntivity> sendTransfer(@Field("userId") String userId, @Field("destId") String destId, @Field("amount") String amount, @Field("msg") String msg, @Field("payPwd") String payPwd);

        @FormUrlEncoded
        @POST("getTransfer")
        Observable<TransferViewEntivity> getTransfer(@Field("transferId") String transferId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("acceptTransfer")
        Observable<TransferViewEntivity> acceptTransfer(@Field("transferId") String transferId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("askPay")
        Observable<ValidateEntivity> askPay(@Field("userId") String userId, @Field("destId") String destId, @Field("amount") String amount);

        @FormUrlEncoded
        @POST("payMoney")
        Observable<ValidateEntivity> payMoney(@Field("userId") String userId, @Field("destId") String destId, @Field("amount") String amount, @Field("payPwd") String payPwd);

        /**
         * Shares the "login" path with login above; Retrofit looks each method up on its own, so
         * both can exist, and the declared return type alone decides whether the same answer is
         * read as JsonObject or as weixinBean.
         */
        @FormUrlEncoded
        @POST("login")
        Observable<JsonObject> loginUser(@Field("account") String account, @Field("password") String password);

        @FormUrlEncoded
        @POST("wxlogin")
        Observable<JsonObject> wxlogin(@Field("code") String code);

        @FormUrlEncoded
        @POST("getFriendList")
        Observable<SearchUserEntity> getFriendList(@Field("userId") String userId);

        @FormUrlEncoded
        @POST("getGroupList")
        Observable<SearchGroupEntity> getGroupList(@Field("userId") String userId);
    }
}
