package com.velrodex.easy.wowo.utils;

import android.util.Log;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleEntivity;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.GroupName;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.ShengqingGroupBean;
import com.velrodex.easy.wowo.entities.TipEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ZhidingqunBeean;
import com.velrodex.easy.wowo.nets.PGService;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageToJson {
    private static final String TAG = "IMMessageToJson";
    private Integer version; //version 版本信息
    private Integer devType; //devType 设备类型
    private Integer geoId;//geoId 渠道
    private String msgId;//msgId 消息Id
    private Long fromId;//fromId 发送人id
    private Integer fromType; //fromType 消息来源类型
    private Long destId;//destId 接收人id

    private String message;//message 消息内容
    private Integer messageType;//messageType 消息类型
    private Long sendTime;//sendTime 发送时间
    private Long receiveTime;//receiveTime 接收时间
    private Long id;
    private Integer status;

    /**
     * Every field is written as a string through "" + value, so a null field becomes the text
     * "null". Only ext keeps its own type. The body goes under "content". A null message, or any
     * failure while filling the object, returns null.
     */
    public static JSONObject changeJSONObject(ImMessage imMessage) {
        JSONObject jsonObject = new JSONObject();
        if (imMessage == null) {
            jsonObject = null;
        } else {
            try {
                jsonObject.put("version", "" + imMessage.getVersion());
                jsonObject.put("devType", "" + imMessage.getDevType());
                jsonObject.put("geoId", "" + imMessage.getGeoId());
                jsonObject.put("msgId", "" + imMessage.getMsgId());
                jsonObject.put("fromId", "" + imMessage.getFromid());
                jsonObject.put("fromType", "" + imMessage.getFromType());
                jsonObject.put("destId", "" + imMessage.getDestid());
                jsonObject.put("content", "" + imMessage.getContent());
                jsonObject.put("messageType", "" + imMessage.getMessageType());
                jsonObject.put("sendTime", "" + imMessage.getSendTime());
                jsonObject.put("receiveTime", "" + imMessage.getReceiveTime());
                jsonObject.put("status", "" + imMessage.getStatus());
                jsonObject.put("imageIconUrl", "" + imMessage.getImageIconUrl());
                jsonObject.put("fromName", "" + imMessage.getFromname());
                jsonObject.put("groupurl", "" + imMessage.getGroupUrl());
                jsonObject.put("groupName", "" + imMessage.getGroupName());
                jsonObject.put("ext", imMessage.getExt());
            } catch (Exception e) {
                Log.i(TAG, "changeJSONObject: ", e);
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    /**
     * json 转android端实体类
     */
    public synchronized static ImMessage jsonToImMessage(String messagestring) {
        // This is read before parsing and may be null. In that case the uniqueness branches that
        // need it leave the key unset.
        UserEntivity userEntivity = ToolsUtils.getUser();
        ImMessage imMessage = new ImMessage();
        try {
            JSONObject jsonObject = new JSONObject(messagestring);
            // The ids are swapped on the way in: the JSON "fromId" (the sender) becomes destid and
            // "destId" becomes fromid. Every lookup further down, such as the friend head image,
            // relies on destid being the sender.
            imMessage.setDestid(jsonObject.optLong("fromId"));
            imMessage.setFromid(jsonObject.optLong("destId"));
            imMessage.setFileUrl(jsonObject.optString("fileUrl"));
            imMessage.setVersion(jsonObject.optInt("version"));
            imMessage.setGeoId(jsonObject.optInt("geoId"));
            imMessage.setMsgId(jsonObject.optString("msgId"));
            imMessage.setFromType(jsonObject.optInt("fromType"));
            imMessage.setExt(jsonObject.optString("ext"));
            String content = jsonObject.optString("content");
            // A literal "null" content is stored as "null " with a trailing space, so it no longer
            // equals "null".
            if ("null".equals(content)) {
                content = "null ";
            }
            imMessage.setContent(content);
            imMessage.setGroupName(jsonObject.optString("groupName"));
            imMessage.setGroupUrl(jsonObject.optString("groupurl"));
            imMessage.setUserVoicePath(jsonObject.optString("content"));
            imMessage.setFileUrl(jsonObject.optString("content"));
            imMessage.setUserVoicePath(jsonObject.optString("content"));//语音路径
            imMessage.setMessageType(jsonObject.optInt("messageType"));
            imMessage.setSendTime(jsonObject.optLong("sendTime"));
            imMessage.setReceiveTime(jsonObject.optLong("receiveTime"));
            imMessage.setStatus(jsonObject.optInt("status"));
            imMessage.setImageIconUrl(jsonObject.optString("imageIconUrl"));
            imMessage.setFromname(jsonObject.optString("fromName"));
            Log.e("群消息======", "====设置消息 RRRRRRRRRRRRRRRRR===" + imMessage.toString());
            // Personal messages get the key fromid + "_" + destid. For example, fromid 5 and
            // destid 9 give "5_9".
            if (imMessage.getFromType() == 1) {
                imMessage.setUniqueness((imMessage.getFromid() + "_" + imMessage.getDestid()));
            } else if (imMessage.getFromType() == 2 || (imMessage.getFromType() == 3 && 8 == imMessage.getMessageType())) {
                if (userEntivity != null)
                    imMessage.setUniqueness(userEntivity.getId() + "__" + imMessage.getFromid());
            } else if ((imMessage.getMessageType() == 39 || imMessage.getMessageType() == 1111111) && userEntivity != null) {
                imMessage.setUniqueness(userEntivity.getId() + "___");
            }
            // For type 22, fromid is overwritten with destid, so both hold the sender's id. The
            // key becomes self + "__" + sender.
            if (22 == imMessage.getMessageType()) {
                imMessage.setFromid(imMessage.getDestid());
                ImFriendEntivity self = ToolsUtils.getUser();
                if (self != null) {
                    imMessage.setUniqueness(self.getId() + "__" + imMessage.getDestid());
                }
            }
            // When the sender is a stored friend, the friend's local head URL replaces the one
            // from the JSON.
            ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
            if (imFriendEntivity != null) {
                imMessage.setImageIconUrl(imFriendEntivity.getHeadUrl());
            }
            Log.e("群消息======", "====设置消息 BBBBBBBBBBBBBBBBBBBBBBBBBBBBB===" + imMessage.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            imMessage = null;
        }
        return imMessage;
    }

    /**
     * Turns an incoming or outgoing message into the single conversation-list row for its chat,
     * then updates and saves that row. It either updates the existing row or creates a new one.
     * imMessage must not be null. The result is null only when a type 58 removes a pinned 251 row.
     * This method shares the class lock with the other synchronized methods.
     */
    public synchronized static MessageEntivity ImMessageToMessageEntivity(ImMessage imMessage, int fromtype) {
        UserEntivity userEntivity = ToolsUtils.getUser();
        MessageEntivity messageEntivity = new MessageEntivity();
        messageEntivity.setType(imMessage.getMessageType());
        messageEntivity.setContent(imMessage.getContent());
        messageEntivity.setFromType(imMessage.getFromType()); //消息来源是个人的还是群发的还是群助手的消息数据
        // The group name and image come from ext as JSON. Bad or missing ext is ignored and leaves
        // both unset.
        if (messageEntivity.getFromType() == 2) {
            try {
                String ext = imMessage.getExt();
                GroupName groupName = new Gson().fromJson(ext,GroupName.class);
                messageEntivity.setGroupname(groupName.getName());
                messageEntivity.setImgUrl(groupName.getUrl());
            } catch (Exception e) {
            }
        }
        messageEntivity.setNick(imMessage.getFromname());
        messageEntivity.setFromtype(fromtype);  //消息方向
        Log.i("info", "ImMessageToMessageEntivity: ===");
        // The receive time is used when it is set. A null or 0 receive time falls back to the send
        // time.
        if (imMessage.getReceiveTime() == null || imMessage.getReceiveTime() == 0) {
            messageEntivity.setTime(imMessage.getSendTime()); //设置发送时间
        } else {
            messageEntivity.setTime(imMessage.getReceiveTime()); //设置接受时间
        }
        if (imMessage.getFromType() == 1) { //个人来源消息
            messageEntivity.setFromid(imMessage.getFromid());
            messageEntivity.setDestid(imMessage.getDestid());
            messageEntivity.setUniqueness("_");
        } else if (imMessage.getFromType() == 2) {//群消息
            // Group rows are keyed with the current user as fromid and the group id as destid.
            // This requires a logged-in user, or it throws a NullPointerException. For direction 1
            // the group id is in destid, otherwise it is in fromid. Type 22 always uses destid.
            messageEntivity.setFromid(userEntivity.getId());
            if (messageEntivity.getFromtype() == 1) {
                messageEntivity.setDestid(imMessage.getDestid());// 群号
            } else {
                messageEntivity.setDestid(imMessage.getFromid());// 群号
            }
            if (22 == imMessage.getMessageType()) {
                messageEntivity.setDestid(imMessage.getDestid());
            }

            messageEntivity.setUniqueness("__");
        } else if (imMessage.getFromType() == 3) {
            // Types 57 and 58 from source 3 are turned into a group row of type 251 built from the
            // content JSON. If parsing fails, the entity keeps fromType 2 with its ids and
            // uniqueness unset.
            if (imMessage.getMessageType() == 57 || imMessage.getMessageType() == 58) {
                messageEntivity.setFromType(2);
                String content = imMessage.getContent();
                try {
                    ZhidingqunBeean zhidingqunBeean = new Gson().fromJson(content, ZhidingqunBeean.class);
                    messageEntivity.setType(251);
                    messageEntivity.setGroupname(zhidingqunBeean.getName());
                    messageEntivity.setDestid(zhidingqunBeean.getId());
                    messageEntivity.setFromid(Long.parseLong(App.getInstance().myuserid));
                    messageEntivity.setImgUrl(zhidingqunBeean.getHeadUrl());
                    messageEntivity.setUniqueness("__");
                } catch (Exception e) {

                }
            } else {
                if (imMessage.getMessageType() == 13) {
                    // This is outside any try. A null or non-numeric myuserid throws a
                    // NumberFormatException out of the method.
                    messageEntivity.setFromid(Long.parseLong(App.getInstance().myuserid));
                    messageEntivity.setDestid(imMessage.getFromid());
                } else {
                    messageEntivity.setFromid(imMessage.getFromid());
                    messageEntivity.setDestid(imMessage.getDestid());
                }
                if (imMessage.getMessageType() == 39 || imMessage.getMessageType() == 1111111) {
                    Log.i("info", "进入了===");
                    messageEntivity.setUniqueness(userEntivity.getId() + "___");
                } else if (imMessage.getMessageType() == 51) {
                    messageEntivity.setUniqueness("____");
                } else {
                    messageEntivity.setUniqueness("___");
                }
            }
        }
        // This must run after fromid and destid are final, because the pin flag is looked up by
        // those two ids.
        setTop(messageEntivity);
        // A friend found by destid overrides the nickname. The image is only replaced for
        // non-group sources, so group rows keep the image taken from ext.
        ImFriendEntivity imFriendEntivity = ToolsUtils.getFriendById("" + messageEntivity.getDestid());
        if (imFriendEntivity != null) {
            String nick = ToolsUtils.getNick(imFriendEntivity);
            messageEntivity.setNick(nick);
            if (imMessage.getFromType() != 2) {
                messageEntivity.setImgUrl(imFriendEntivity.getHeadUrl());
            }
        } else {
            if (imMessage.getFromType() != 2) {
                messageEntivity.setImgUrl(imMessage.getImageIconUrl());
            }
        }
        Log.i("immessagetojson", "ImMessageToMessageEntivity: " + messageEntivity.toString());
        // This finds the existing conversation row by fromid, destid and uniqueness, so all three
        // must be final before this call. Rows of type 39 and 1111111 are left out here because
        // they are kept in one shared row handled further down.
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =? and type!=? and type!=?",
                ""+messageEntivity.getFromid(), ""+messageEntivity.getDestid(), messageEntivity.getUniqueness(), "39", "1111111");
        Log.i("immessagetojson", "ImMessageToMessageEntivity: 本地已有："+messageEntivities.toString());
        if (messageEntivities.size() > 0 && imMessage.getMessageType() != 39&&imMessage.getMessageType()!= 1111111) {
            // Types 57 and 58 never update an existing row. Type 58 deletes the row only when that
            // row is type 251, and the method then returns null. Type 57 with an existing row
            // changes nothing.
            if (imMessage.getMessageType() == 57 || imMessage.getMessageType() == 58) {
                if (messageEntivities.get(0).getType() == 251) {
                    if (imMessage.getMessageType() == 58) {
                        messageEntivities.get(0).delete();
                        messageEntivity = null;
                    }
                }
            } else {
                MessageEntivity messageEnti = messageEntivities.get(0);
                messageEnti.setContent(messageEntivity.getContent());
                long num = messageEnti.getMessageNum();
                Log.i("info", "type==" + messageEntivity.getFromtype());
                // The unread count and the notification are only updated when the direction is 2.
                // For any message type not listed below, name stays "" and the stored preview
                // content becomes empty.
                if (messageEntivity.getFromtype() == 2) {
                    String name = "";
                    if (imMessage.getMessageType() == 3) {
                        name = App.getInstance().getResources().getString(R.string.imgforlist);
                    } else if (imMessage.getMessageType() == 2 || imMessage.getMessageType() == 11 || imMessage.getMessageType() == 34 || imMessage.getMessageType() == 51) {
                        name = imMessage.getContent();
                    } else if (imMessage.getMessageType() == 13) {
                        try {
                            String content = imMessage.getContent();
                            Long fromid = imMessage.getDestid();
                            ShengqingGroupBean shengqingGroupBean = new Gson().fromJson(content, ShengqingGroupBean.class);
                            shengqingGroupBean.setFromId("" + fromid);
                            name = new Gson().toJson(shengqingGroupBean);
                        } catch (Exception e) {
                            Log.i("info", "ImMessageToMessageEntivity: e", e);
                        }
                    } else if (imMessage.getMessageType() == 53) {
                        name = App.getInstance().getString(R.string.xiaoxibeijushou);
                    } else if (imMessage.getMessageType() == 54) {
                        name = App.getInstance().getString(R.string.bushiduifanghaoyou);
                    } else if (imMessage.getMessageType()==10){
                        name = App.getInstance().getString(R.string.beiyaoqingjiaqun);
                    } else if (imMessage.getMessageType()==8){
                        name = App.getInstance().getString(R.string.yourenjiaruqun);
                    }

                    else if (imMessage.getMessageType() == 16) {
                        name = App.getInstance().getString(R.string.voiceforlist);
                    } else if (imMessage.getMessageType() == 29) {
                        name = App.getInstance().getString(R.string.locaktion);
                    } else if (imMessage.getMessageType() == 22) {
                        name = App.getInstance().getString(R.string.nidehongbaobeituihuan);
                    } else if (imMessage.getMessageType() == 21) {
                        name = App.getInstance().getString(R.string.nidezhuanzhangbeituihuan);
                    } else if (imMessage.getMessageType() == 20) {
                        name = App.getInstance().getString(R.string.nidzhuanzhangbeilingqu);
                    } else if (imMessage.getMessageType() == 19) {
                        name = App.getInstance().getString(R.string.nidehongbaobeilingqu);
                    } else if (imMessage.getMessageType() == 18) {
                        name = App.getInstance().getString(R.string.transforlist);
                    } else if (imMessage.getMessageType() == 17) {
                        name = App.getInstance().getString(R.string.redpackegeforlist);
                    } else if (imMessage.getMessageType() == 32) {
                        name = App.getInstance().getString(R.string.returnmsg);
                    } else if (imMessage.getMessageType() == 4) {
                        name = App.getInstance().getString(R.string.fileforlist);
                    } else if (imMessage.getMessageType() == 56) {
                        name = App.getInstance().getString(R.string.touziforlist) + "";
                    } else if (imMessage.getMessageType() == 30) {
                        name = App.getInstance().getString(R.string.videolist);
                    } else if (imMessage.getMessageType() == 1111111) {
                        name = App.getInstance().getString(R.string.付款);
                    } else if (imMessage.getMessageType() == 40) {
                        name = App.getInstance().getString(R.string.aashoukuan);
                    } else if (imMessage.getMessageType() == 46) {
                        name = App.getInstance().getString(R.string.yuehoujifen2);
                    } else if (imMessage.getMessageType() == 43 || imMessage.getMessageType() == 42) {
                        name = App.getInstance().getString(R.string.yuyincallist);
                    } else if (imMessage.getMessageType() == 44 || imMessage.getMessageType() == 45) {
                        name = App.getInstance().getString(R.string.shipincalllist);
                    }
                    messageEnti.setContent(name);

                    if (imMessage.getFromType() == 1) {

                        ImFriendEntivity myimFriend = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                        //只要不是0 都显示
                        if (myimFriend == null || !"0".equals(myimFriend.getReceiveTip())) {
                            num++;
                            messageEnti.setMessageNum(num);
                            ToolsUtils.notification(imMessage, name);
                        }
                    } else {
                        if (imMessage.getFromType() == 2) {
                            ImGroupEntivity myimGroup = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                            // Groups work the other way round: an unknown group, or a null or 0
                            // receiveTip, neither counts nor notifies.
                            if (myimGroup != null && myimGroup.getReceiveTip() != null && myimGroup.getReceiveTip() != 0) {
                                num++;
                                messageEnti.setMessageNum(num);
                                // For type 17, no notification is shown when destid equals the
                                // current user id.
                                if (imMessage.getMessageType() == 17) {
                                    if (!(imMessage.getDestid() + "").equals(App.getInstance().myuserid)) {
                                        ToolsUtils.notification(imMessage, name);
                                    }

                                } else {
                                    ToolsUtils.notification(imMessage, name);
                                }

                            }
                        } else if (imMessage.getFromType() == 3) {
                            num++;
                            messageEnti.setMessageNum(num);
                            ToolsUtils.notification(imMessage, name);

                        }
                    }

                }
                messageEnti.setFromType(2);
                messageEnti.setType(messageEntivity.getType());
                messageEnti.setFromtype(fromtype);
                if (messageEntivity.getFromtype() != 2) {
                    messageEnti.setImgUrl(messageEntivity.getImgUrl());
                }
                messageEnti.setFromType(messageEntivity.getFromType());
                messageEnti.setNick(messageEntivity.getNick());
                messageEnti.setTime(messageEntivity.getTime());
                messageEnti.setIstop(messageEntivity.getIstop());
                // Source 3 rows keep the ids and uniqueness of the row that was found, since only
                // sources 1 and 2 rewrite them here.
                if (imMessage.getFromType() == 1) { //个人来源消息
                    messageEnti.setFromid(imMessage.getFromid());
                    messageEnti.setDestid(imMessage.getDestid());
                    messageEnti.setUniqueness(messageEntivity.getUniqueness());
                } else if (imMessage.getFromType() == 2) {//群消息
                    ImFriendEntivity self = ToolsUtils.getUser();
                    // This throws a NullPointerException when no user is logged in.
                    messageEnti.setFromid(self.getId());
                    if (messageEntivity.getFromtype() == 1) {
                        Log.i("info", "发送的消息 id= " + imMessage.getFromid() + "destid==" + imMessage.getDestid());
                        messageEnti.setDestid(imMessage.getDestid());// 群号
                    } else {
                        messageEnti.setDestid(imMessage.getFromid());
                    }

                    messageEnti.setUniqueness(messageEntivity.getUniqueness());
                }
                MessageEntivity.save(messageEnti);
            }
        } else {
            // Types 39 and 1111111 always end up in a single row: the newest such row by time. Its
            // count goes up by one, it takes the latest type, and its uniqueness is rewritten to
            // myuserid + "___". Only when no such row exists is a new row saved, with a count of
            // 1.
            if (imMessage.getMessageType() == 39||imMessage.getMessageType() == 1111111) {
                List<MessageEntivity> sysList2 = MessageEntivity.find(MessageEntivity.class, "type=? or type=?",
                        new String[]{"39", "1111111"},
                        null, "time desc", null);
                Log.i("info", "mesagesize==" + sysList2.size());
                if (sysList2.size() > 0) {
                    MessageEntivity messageEnti1 = sysList2.get(0);
                    long num = messageEnti1.getMessageNum()+1;
                    messageEnti1.setMessageNum(num);
                    messageEnti1.setType(imMessage.getMessageType());
                    messageEnti1.setUniqueness((App.getInstance().myuserid) + "___");
                    MessageEntivity.save(messageEnti1);
                } else {
                    messageEntivity.setMessageNum(1L);
                    messageEntivity.save();
                }
                // This fixed text is used for every type 39 and 1111111 notification, whether the
                // row is new or reused.
                String name = "您有一笔款项到账";
                ToolsUtils.notification(imMessage, name);
            } else {
                Log.i("info", "ImMessageToMessageEntivity: 第一次消息"+messageEntivity.toString());
                if (imMessage.getMessageType() != 57 && imMessage.getMessageType() != 58) {
                    messageEntivity.setMessageNum(1L);
                    if(messageEntivity.getFromType() == 2){
                        // 回调里需要一个不再改变的引用
                        final MessageEntivity entivity = messageEntivity;
                        // onNext can run after this method has returned. It saves the same
                        // instance that is saved below, so the row gets the group head image
                        // later. On an error the row keeps whatever image it already had.
                        PGService.getInstance().getGroupById(""+messageEntivity.getDestid(), App.getInstance().myuserid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                            @Override
                            public void onNext(ImGroupEntivity groupEntivity) {
                                entivity.setImgUrl(groupEntivity.getHeadUrl());
                                entivity.save();
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

                            }
                        });
                    }
                }
                // A type 58 with no existing row is never stored. A type 57 is stored as the group
                // row of type 251 built above.
                if (imMessage.getMessageType() != 58) {
                    messageEntivity.save();
                    if (messageEntivity.getFromtype() == 2) {
                        String name = "";
                        if (imMessage.getMessageType() == 3) {
                            name = App.getInstance().getString(R.string.imgforlist);
                        } else if (imMessage.getMessageType() == 2 || imMessage.getMessageType() == 11 || imMessage.getMessageType() == 34) {
                            if (imMessage.getFromType() != 2) {
                                messageEntivity.setImgUrl(imMessage.getImageIconUrl());
                            }
                            name = imMessage.getContent();
                        } else if (imMessage.getMessageType() == 13) {
                            try {
                                String content = imMessage.getContent();
                                Long fromid = imMessage.getDestid();
                                ShengqingGroupBean shengqingGroupBean = new Gson().fromJson(content, ShengqingGroupBean.class);
                                shengqingGroupBean.setFromId("" + fromid);
                                name = new Gson().toJson(shengqingGroupBean);
                                // Only type 13 rewrites the stored content, adding fromId (the
                                // sender's id) into the application JSON, and it needs the second
                                // save. The other types only change the notification text.
                                messageEntivity.setContent(name);
                                messageEntivity.save();
                            } catch (Exception e) {
                                Log.i("info", "ImMessageToMessageEntivity: e", e);
                            }
                        } else if (imMessage.getMessageType() == 53) {
                            name = App.getInstance().getString(R.string.xiaoxibeijushou);
                        } else if (imMessage.getMessageType() == 54) {
                            name = App.getInstance().getString(R.string.bushiduifanghaoyou);
                        }else if (imMessage.getMessageType()==8){
                            name = App.getInstance().getString(R.string.yourenjiaruqun);
                        }

                        else if (imMessage.getMessageType() == 16) {
                            name = App.getInstance().getString(R.string.voiceforlist);
                        } else if (imMessage.getMessageType()==10){
                            name = App.getInstance().getString(R.string.beiyaoqingjiaqun);
                        }
                        else if (imMessage.getMessageType() == 29) {
                            name = App.getInstance().getString(R.string.locaktion);
                        } else if (imMessage.getMessageType() == 22) {
                            name = App.getInstance().getString(R.string.nidehongbaobeituihuan);
                        } else if (imMessage.getMessageType() == 21) {
                            name = App.getInstance().getString(R.string.nidezhuanzhangbeituihuan);
                        } else if (imMessage.getMessageType() == 20) {
                            name = App.getInstance().getString(R.string.nidzhuanzhangbeilingqu);
                        } else if (imMessage.getMessageType() == 19) {
                            name = App.getInstance().getString(R.string.nidehongbaobeilingqu);
                        } else if (imMessage.getMessageType() == 18) {
                            name = App.getInstance().getString(R.string.transforlist);
                        } else if (imMessage.getMessageType() == 17) {
                            name = App.getInstance().getString(R.string.redpackegeforlist);
                        } else if (imMessage.getMessageType() == 32) {
                            name = App.getInstance().getString(R.string.returnmsg);
                        } else if (imMessage.getMessageType() == 4) {
                            name = App.getInstance().getString(R.string.fileforlist);
                        } else if (imMessage.getMessageType() == 56) {
                            name = App.getInstance().getString(R.string.touziforlist) + "";
                        } else if (imMessage.getMessageType() == 30) {
                            name = App.getInstance().getString(R.string.videolist);
                        } else if (imMessage.getMessageType() == 1111111) {
                            name = App.getInstance().getString(R.string.fukuanma);
                        } else if (imMessage.getMessageType() == 40) {
                            name = App.getInstance().getString(R.string.aashoukuan);
                        } else if (imMessage.getMessageType() == 46) {
                            name = App.getInstance().getString(R.string.readanddelete);
                        } else if (imMessage.getMessageType() == 43||imMessage.getMessageType() == 42) {
                            name = App.getInstance().getString(R.string.yuyincallist);
                        }else if (imMessage.getMessageType() == 44||imMessage.getMessageType() == 45) {
                            name = App.getInstance().getString(R.string.shipincalllist);
                        }else if (imMessage.getMessageType() == 51) {
                            name = imMessage.getContent();
                        }
                        if (imMessage.getMessageType() != 57 && imMessage.getMessageType() != 58) {
                            ToolsUtils.notification(imMessage, name);
                        }
                    }
                }
            }
        }
        return messageEntivity;
    }

    /**
     * Sets istop to 1 only when a pin record exists for this fromid/destid pair with destType 1 or
     * 2 and both ids match as text. For example, userId 7 and destId 12 against fromid 7 and
     * destid 12 give 1. Every other case leaves 0.
     */
    private static void setTop(MessageEntivity messageEntivity) {
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id=?", "" + messageEntivity.getFromid(), ""+messageEntivity.getDestid());
        messageEntivity.setIstop(0);
        if (tipEntities.size() > 0) {
            TipEntity tipEntity = tipEntities.get(0);
            if (tipEntity.getDestType() == 1) {
                //个人
                if (("" + tipEntity.getDestId()).equals("" + messageEntivity.getDestid()) && ("" + tipEntity.getUserId()).equals("" + messageEntivity.getFromid())) {
                    messageEntivity.setIstop(1);
                } else {
                    messageEntivity.setIstop(0);

                }
            } else if (tipEntity.getDestType() == 2) {
                //群组
                if (("" + tipEntity.getDestId()).equals("" + messageEntivity.getDestid()) && ("" + tipEntity.getUserId()).equals("" + messageEntivity.getFromid())) {
                    messageEntivity.setIstop(1);
                } else {
                    messageEntivity.setIstop(0);
                }
            }
        }
    }

    public synchronized static CircleEntivity ImMessageToCircleEntivity(ImMessage imMessage,int fromtype) {
        CircleEntivity circleEntivity = new CircleEntivity();
        circleEntivity.setType(imMessage.getType());
        circleEntivity.setNick(imMessage.getFromname());
        return null;
    }

    public synchronized static void saveCircleNum() {
    }

    /**
     * Builds an unread circle notice from the content JSON. feedId is read first but stored only
     * after imgs, so a missing "imgs" also leaves feedid unset. getString throws on the first
     * missing key, which leaves the later fields unset, but the notice is still saved with isread
     * "0".
     */
    public synchronized static CircleNums ImMessageToCircleNum(ImMessage imMessage) {
        String content = imMessage.getContent();
        Integer messageType = imMessage.getMessageType();
        String fromname = imMessage.getFromname();
        String imageIconUrl = imMessage.getImageIconUrl();
        Long sendTime = imMessage.getSendTime();
        CircleNums circleNums = new CircleNums();
        circleNums.setType(messageType);
        circleNums.setCreattime(sendTime);
        circleNums.setIsread("0");
        circleNums.setUnicid(App.getInstance().myuserid);
        circleNums.setFromusername(fromname);
        circleNums.setFromuserimgurl(imageIconUrl);
        try {
            JSONObject object = new JSONObject(content);
            String feedId = object.getString("feedId");
            // Type 38 carries no "msg", so asking for it would throw and skip imgs, feedid and
            // feedmsg.
            if (messageType != 38) {
                String msg = object.getString("msg");
                circleNums.setMsg(msg);
            }
            String imgs = object.getString("imgs");
            circleNums.setImgurl(imgs);
            circleNums.setFeedid(feedId);
            String feedmsg = object.getString("feedmsg");
            circleNums.setFeedmsg(feedmsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        circleNums.save();
        return circleNums;
    }
}
