/*
 * Shows the stored messages of one conversation in a RecyclerView, scrolls to the first text
 * message that contains a typed term, and fetches translations for single messages. Intent extras
 * choose the conversation and the mode. Messages are then loaded from the local store by a key
 * built from the current user ID and the partner ID, and one of two adapters is attached. The
 * search, the adapter and the translation callbacks all read and write the same datas list, so
 * each position refers to the same message in all of them. The back image closes the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.FanYiBean;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.wowo.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatHistoryActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ChatHistoryActivity.class.getSimpleName();
    RecyclerView pullList;
    EditText search;
    private String startMsgId;
    private ChatRecyclerAdapter tbAdapter;
    private String uid;

    private List<ImMessage> datas;
    /**
     * A value of 1 selects ChatRecyclerAdapter with the single-underscore key, and any other value
     * selects ChatGroupRecyclerAdapter with the double-underscore key.
     */
    private int isGroup = 1;
    private PGService mPGservice;
    private ChatGroupRecyclerAdapter groupAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);

        initViews();
    }

    protected void initViews() {
        mPGservice = PGService.getInstance();
        TextView title = (TextView) findViewById(R.id.pre_tv_title);
        title.setText(R.string.chat_history);
        ImageView backImg = (ImageView) findViewById(R.id.pre_v_back);
        backImg.setOnClickListener(this);

        // The order matters: uid and isGroup must be read, and pullList found, before
        // getMsgHistory uses them, or setLayoutManager would hit a null pullList.
        getPassData();
        initNeedData();
        getMsgHistory();
    }

    private void initNeedData() {
        search = (EditText) findViewById(R.id.search);
        pullList = (RecyclerView) findViewById(R.id.content_lv);
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the ENTER key-down is consumed; every other key event returns false and
                // reaches the EditText as normal.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    result = true;
                    String searchEtxtStr = ChatHistoryActivity.this.search.getText().toString().trim();
                    // Trimming turns a blank entry into an empty string, which only shows a toast
                    // and does not start a search.
                    if(searchEtxtStr != null && !StringUtils.isEmpty(searchEtxtStr)){
                        searchHistomsg(searchEtxtStr);
                    }else{
                        ToolsUtils.showToast(ChatHistoryActivity.this,"搜索内容为空");
                    }
                }
                return result;
            }
        });
    }

    /**
     * 搜索聊天记录
     */
    private void searchHistomsg(String searchEtxtStr) {
        // The list is scanned linearly from index 0 and stops at the first match, using a
        // case-sensitive contains.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ImMessage im = datas.get(i);
            Integer messageType = im.getMessageType();
            // Only message types 2 and 34 are searched; messages of any other type are skipped.
            boolean isTextMsg = messageType == 2|messageType == 34;
            if(isTextMsg){
            String msgContent = im.getContent();
            try {
                // The content is first read as MsgEntity JSON so that the search runs on the
                // message text rather than the raw JSON.
                MsgEntity msgentity = new Gson().fromJson(msgContent, MsgEntity.class);
                String msgstring = msgentity.getMsgString();
                if (msgstring.contains(searchEtxtStr)) {
                    pullList.getLayoutManager().scrollToPosition(i);
                    return;
                }
            } catch (Exception e) {
                if (msgContent.contains(searchEtxtStr)) {
                    pullList.getLayoutManager().scrollToPosition(i);
                    return;
                }
            }
            }
        }
        // This is reached only when no searched message contains the term.
        Toast.makeText(this, R.string.none_find_chat_history, Toast.LENGTH_SHORT).show();
    }

    private void getPassData() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        startMsgId = intent.getStringExtra("startMsgId");
        //获取是群聊还是单聊模式
        isGroup = intent.getIntExtra("isGroup", 1);
    }

    private void getMsgHistory() {
        datas = new ArrayList<>();
        pullList.setLayoutManager(new LinearLayoutManager(this));
        String myUserId = App.getInstance().myuserid;
        // With myuserid "42" and uid "7", this path queries uniqueness "42_7" and the other path
        // queries "42__7".
        if (isGroup == 1){
            datas = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "_" + uid);
        // The read, long-click and download callbacks are empty, so those actions do nothing on
        // this screen.
        tbAdapter = new ChatRecyclerAdapter(this, datas, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override public void sendread(List<String> unreadmsg) {
            }
        },new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View msgview) {

            }
        });
        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int positon,final int type) {
            }
        });
        pullList.setAdapter(tbAdapter);
        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String text, int position,int isRefresh) {
                // When isRefresh is 0, a translation is requested. When it is 1, the translation
                // is shown, and any other value hides it. Only the tapped row is then redrawn.
                if (isRefresh==0) {
                    getFanYi(text, position);
                } else {
                    ImMessage imm = datas.get(position);
                    if(1==isRefresh){imm.setIsShowFY("1");
                    } else {imm.setIsShowFY("0");}
                    datas.set(position,imm);
                    tbAdapter.notifyItemChanged(position);
                }
            }
        });

        }else {
             // The group path uses the same lookup as the single path, but with a double
             // underscore in the key.
             datas = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "__" + uid);
            groupAdapter = new ChatGroupRecyclerAdapter(this, datas, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
                    @Override
                    public void longClick(View msgView, int position, int msgType) {

                    }
                }
            );
            pullList.setAdapter(groupAdapter);
            groupAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick() {
                @Override public void fanYiOnClick(String text, int position,int isRefresh) {
                    if (isRefresh==0) {
                        getFanYi(text, position);
                    } else {
                        ImMessage imm = datas.get(position);
                        if(1==isRefresh){imm.setIsShowFY("1");
                        } else {imm.setIsShowFY("0");}
                        datas.set(position,imm);
                        groupAdapter.notifyItemChanged(position);
                    }
                }
            });
        }

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }
    private String getMd5Text( String string) {
        // The request signature is the MD5 of the app ID constant, the text, the current user ID
        // and the key constant joined in that order, so the same text gives a different signature
        // for each user.
        String dengStr="YOUR_APP_ID"+string+App.getInstance().myuserid+"YOUR_SECRET_KEY";
        return MD5.MD532(dengStr);
    }
    private void getFanYi(String text, final int position) {
        //text当前翻译的语句
        boolean isOk = ToolsUtils.currentNetState(this);
        // Without a network connection the method returns silently, with no toast and no request.
        if (!isOk) {
            return;
        }
        //1.获取当前国家语言
        Log.i(TAG, "getFanYi: getLanguage=" + Locale.getDefault().getCountry());
        // Chinese adds the country code, giving "zhCN" or "zhTW", so the two scripts map to
        // different targets; other locales use the bare language, such as "en".
        String language = Locale.getDefault().getLanguage();
        if(language.equals("zh")) {
            language += Locale.getDefault().getCountry();
        }
        // The source language is "auto", and the target comes from the map entry for the language
        // key; a locale missing from the map passes null as the target.
        mPGservice.getTextFanYi(text,"auto",
                ToolsUtils.getMyFanYiMap().get(language),
                "YOUR_APP_ID",
                        App.getInstance().myuserid, getMd5Text(text)).subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure only a toast is shown, and the message stays unchanged.
                        new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean baseBeans) {
                        Log.i(TAG, "onNext: fanyi="+baseBeans);
                        // position is the one captured when the request was made. The whole
                        // response is stored as JSON in content_fy and marked shown.
                        ImMessage imm = datas.get(position);
                        imm.setContent_fy(new Gson().toJson(baseBeans));
                        imm.setIsShowFY("1");
                        datas.set(position,imm);
                        // Unlike the show and hide path, the whole list is redrawn here, using the
                        // adapter that isGroup selected.
                        if(isGroup == 1) {tbAdapter.notifyDataSetChanged();}
                        else {groupAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
