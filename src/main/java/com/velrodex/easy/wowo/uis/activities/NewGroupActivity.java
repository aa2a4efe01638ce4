/*
 * Lists the current user's stored group-join requests, which are local messages of type "13" whose
 * fromid is this user, and lets each one be accepted. initViews registers with EventBus, cancels
 * notification 0 and sets a list adapter that parses each message's JSON content. It then calls
 * initdata, which loads the rows on a background thread, resets their unread counts, posts event
 * 1003 and swaps the list in on the UI thread. Tapping agree sends an accept request. If the reply
 * reports success, matching rows are marked as agreed, saved and shown again in the same way. The
 * EventBus registration ends in onDestroy.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.ShengqingGroupBean;
import com.velrodex.easy.wowo.nets.PGService;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGroupActivity extends BaseSwipeBackActivity {
    private static final String TAG = "NewGroupActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    /**
     * Backing list for the adapter. It is replaced only on the UI thread, by clear and addAll
     * followed by notifyDataSetChanged, so the adapter never sees a change from a worker thread.
     */
    List<MessageEntivity> datas = new ArrayList<>();
    CommonAdapter<MessageEntivity> adapter;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.ok)
    TextView ok;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_group;
    }

    @Override
    protected String getTitleText() {
        return "加群申请";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. Without it, getevnet never receives events, and
        // leaving it registered would keep the activity reachable.
        EventBus.getDefault().register(this);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the app's notification with id 0 when the screen opens.
        manager.cancel(0);
        listview.setAdapter(adapter = new CommonAdapter<MessageEntivity>(this, R.layout.item_new_friend, datas) {
            @Override
            protected void convert(ViewHolder viewHolder, MessageEntivity item, int position) {
                String content = item.getContent();
                // The message content is a JSON ShengqingGroupBean that carries the group name,
                // requester name, head URL, states and fromId shown in this row.
                ShengqingGroupBean shengqingGroupBean = new Gson().fromJson(content, ShengqingGroupBean.class);
                String groupName = shengqingGroupBean.getGroupName();
                String name = shengqingGroupBean.getName();
                String headUrl = shengqingGroupBean.getHeadUrl();
                int states = shengqingGroupBean.getStates();
                // Copied into final locals so the row's click listener captures this row's values
                // rather than whichever item the recycled view shows later.
                final String fromId = shengqingGroupBean.getFromId();
                final long destid = item.getDestid();
                ImageView head = viewHolder.getView(R.id.head_image);
                viewHolder.setVisible(R.id.content, true);
                viewHolder.setText(R.id.content, "申请加入群\"" + groupName + "\"");
                GlideUtils.loadImage(getApplicationContext(), headUrl, head);
                viewHolder.setText(R.id.nick, name);
                final TextView tvAgree = viewHolder.getView(R.id.agree);
                // A states value of 1 means the request is already agreed, so the button is dimmed
                // to 0.5 alpha and disabled. Both branches set text, alpha and enabled because
                // rows are reused. Without the else branch, a row reused from an agreed request
                // would stay disabled.
                if (states == 1) {
                    tvAgree.setText(getResources().getString(R.string.already_agree));
                    tvAgree.setAlpha(0.5f);
                    tvAgree.setEnabled(false);
                } else {
                    tvAgree.setText(getResources().getString(R.string.agree_));
                    tvAgree.setAlpha(1f);
                    tvAgree.setEnabled(true);
                }
                viewHolder.setOnClickListener(R.id.agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: " + fromId + "-" + destid + "-");
                        // Sends fromId, "2", null, destid as a string and the current user's id.
                        // The reply arrives in the AbsAPICallback below, and errors are shown as a
                        // toast.
                        PGService.getInstance().acceptRequest2(fromId, "2", null, destid + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ResultEntity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast(ex.getDisplayMessage());
                            }

                            @Override
                            public void onNext(ResultEntity resultEntity) {
                                showToast(resultEntity.getInfo());
                                // Success is judged by the reply's info text containing the
                                // localized agree string, not by a status field. Any other text
                                // leaves local data untouched.
                                if (resultEntity.getInfo().contains(getResources().getString(R.string.agree_))) {
                                    // Database work runs off the main thread. The list change and
                                    // the adapter refresh are posted back to the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same query as initdata: type "13" rows whose fromid
                                            // is the current user, newest first.
                                            List<MessageEntivity> data = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
                                            Log.i(TAG, "run: ====" + data.toString());
                                            if (data.size() > 0) {
                                                // Mark the accepted request for this group as agreed
                                                for (int i = 0; i < data.size(); i++) {
                                                    // Only rows with the tapped request's destid are
                                                    // changed, and every such row is changed, not just
                                                    // the first. A row whose content fails to parse is
                                                    // logged and skipped, and the loop goes on.
                                                    if (data.get(i).getDestid() == destid) {
                                                        String content = data.get(i).getContent();
                                                        try {
                                                            ShengqingGroupBean shengqingGroupBean = new Gson().fromJson(content, ShengqingGroupBean.class);
                                                            shengqingGroupBean.setStates(1);
                                                            String json = new Gson().toJson(shengqingGroupBean);
                                                            data.get(i).setContent(json);
                                                            // Saved one row at a time, so rows updated before a
                                                            // failure stay saved.
                                                            data.get(i).save();
                                                        } catch (Exception e) {
                                                            Log.i(TAG, "run: ", e);
                                                        }
                                                    }
                                                }
                                                // The rows were changed in place before this copy,
                                                // so the list shows states = 1 for the accepted
                                                // request.
                                                // Posts the same 1003 event as initdata once local
                                                // rows have changed.
                                                EventBus.getDefault().post(1003);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        datas.clear();
                                                        datas.addAll(data);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });

                                            }
                                        }
                                    }).start();
                                }
                            }
                        });
                    }
                });
            }
        });
        initdata();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevnet(String event) {
        if (event.equals("刷新申请群组")) {
        }
    }

    private void initdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a plain thread so the database query and saves stay off the main thread.
                // The results reach the list only through runOnUiThread.
                List<MessageEntivity> data = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
                Log.i(TAG, "run: 本地加群请求:" + data.toString());
                // When there are no rows, nothing is posted and the list keeps its current
                // contents rather than being cleared.
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        MessageEntivity messageEntivity = data.get(i);
                        // Every loaded request is marked read by setting its message count to 0
                        // and saving it, so opening this screen clears the unread count for join
                        // requests.
                        messageEntivity.setMessageNum(0L);
                        MessageEntivity.save(messageEntivity);
                    }
                    // Posts the Integer 1003 after the counts are saved, so any subscriber that
                    // rereads the counts sees the reset values.
                    EventBus.getDefault().post(1003);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker thread's results replace the whole list, so repeated
                            // loads never produce duplicate rows.
                            datas.clear();
                            datas.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }).start();
    }


    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        // Bound by @OnClick to the back image and closes the screen, which leads to onDestroy and
        // the EventBus unregister.
        finish();
    }
}
