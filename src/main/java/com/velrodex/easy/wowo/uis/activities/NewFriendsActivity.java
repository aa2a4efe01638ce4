/*
 * Lists pending friend requests stored locally as MessageEntivity rows of type "11" whose fromid
 * is the current user, newest first, and lets the user open a requester's detail page or accept
 * the request. Opening the page cancels notification 0. On a background thread it also resets the
 * unread count of the newest request row and posts event 1003. Accepting calls acceptRequest and
 * deletes the matching local request rows. If the accepted user is not yet a friend, it then
 * fetches and saves that user, posts "1001" and closes the page. An EventBus subscriber deletes
 * the local request named by an ImMessage with from type 3 and message type 12.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.AddFriendResultEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.NewFriendAdpter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的朋友
 */
public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    /**
     * Loaded once in initViews and passed to the adapter; click positions are used as indexes into
     * this list, so both must stay in the same order.
     */
    private List<MessageEntivity> messageEntivities;
    /**
     * 请求添加好友类型
     */
    private String destType = "1";
    /**
     * Passed unchanged to acceptRequest along with destType; groupId is never assigned, so it is
     * sent as null.
     */
    private String friendGroupId = "";
    private String groupId;
    PGService mPGservice;
    private NewFriendAdpter mNewFriendAdpter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.new_friend);
    }

    /**
     * EventBus registration comes first so that addFriend receives events; onDestroy unregisters
     * it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new NewFriendAdpter(this);
        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new LinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);
        // Selects the request rows sent to the current user (fromid = my id, type "11"), ordered
        // by time descending.
        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", new String[]{"" + App.getInstance().myuserid, "11"}, null, "time desc", null);
        Log.i("info", "initViews: ==" + messageEntivities.toString());
        mNewFriendAdpter.refresh(messageEntivities);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 0.
        manager.cancel(0);


        // Runs the same query off the main thread and zeroes the message count of only the newest
        // row. It then posts the Integer 1003 so that other subscribers can refresh.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> datas = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", new String[]{"" + App.getInstance().myuserid, "11"}, null, "time desc", null);
                Log.i("info", "run: datas==" + datas.toString());
                if (datas.size() > 0) {
                    MessageEntivity messageEntivity = datas.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                    EventBus.getDefault().post(1003);
                }

            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The back icon closes the page with the swipe-back animation; the right icon opens the friend
     * search page.
     */
    @OnClick({R.id.pre_v_back, R.id.right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                startActivity(SeachFriendsActivity.class);

                break;
        }

    }

    /**
     * Receives events on the main thread but does the database delete on a worker thread. Only the
     * first row matching my id, the event's destid and type "11" is deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(final ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 12) {
            // 删除本地对应的好友请求消息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<MessageEntivity> requests = MessageEntivity.find(MessageEntivity.class, "fromid = ? and destid = ? and type = ? ",
                            App.getInstance().myuserid + "", imMessage.getDestid() + "", "11");
                    if (requests.size() > 0) {
                        requests.get(0).delete();
                    }
                }
            }).start();
        }
    }

    /**
     * 添加朋友
     *
     * @param view
     */
    @Override
    public void onAgreeNewFriendClick(View view, final int position, int type) {
        Log.i("info", "onAgreeNewFriendClick:忽略 ");

        // Type 0 opens the requester's detail page, passing destid as "id" and 2 as "type"; any
        // other type accepts the request.
        if (type == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", messageEntivities.get(position).getDestid());
            bundle.putInt("type", 2);

            startActivity(FriendDetailActivity.class, bundle);

            Log.e("AAAAAAAAAAAAA", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");

        } else {
            // The progress stays visible until getUserById finishes or the already-a-friend branch
            // hides it.
            showProgress(getResources().getString(R.string.commiting));
            mPGservice.acceptRequest(messageEntivities.get(position).getDestid() + "",
                    destType,
                    friendGroupId,
                    groupId, App.getInstance().myuserid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.add_defeat));
                    hideProgress();
                }

                @Override
                public void onNext(ImFriendEntivity imFriendEntivity) {
                    // Deletes the rows with this type, fromid and destid: the accepted request
                    // goes, the other users' requests stay.
                    MessageEntivity.deleteAll(MessageEntivity.class, "type=? and fromid=? and destid=?", messageEntivities.get(position).getType() + "", messageEntivities.get(position).getFromid() + "", messageEntivities.get(position).getDestid() + "");
                    // If the user is already a friend, only the progress is hidden and the page
                    // stays open.
                    if (!ToolsUtils.isMyFriendForId(imFriendEntivity.getId())) {
                        getUserById(imFriendEntivity.getId() + "");

                    } else {
                        hideProgress();
                    }

                }
            });


        }

    }

    /**
     * Fetches the user with this destid and saves them locally as a friend owned by the logged-in
     * user, with isBlack set to "0". It then posts the String "1001", which is distinct from the
     * Integer events, shows a toast and closes the page. An error only hides the progress.
     */
    private void getUserById(String destid) {
        String fromid = App.getInstance().myuserid;
        mPGservice.getUserById(fromid, destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {

                        UserEntivity user = ToolsUtils.getUser();
                        mFriendEntivity.setCurrentid(user.getId());
                        mFriendEntivity.setIsBlack("0");
                        mFriendEntivity.save();
                        EventBus.getDefault().post("1001");
                        showToast(getResources().getString(R.string.add_success));
                        scrollToFinishActivity();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                    }
                });

    }

    /**
     * Sends a friend request of type "1" to destid. On success it posts 1010 and shows a toast.
     */
    private void requestFriend(final String destid) {
        showProgress(null);
        mPGservice.requestFriend("1", destid, App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            public void onNext(AddFriendEntity addFriendEntity) {
                hideProgress();
                EventBus.getDefault().post(1010);
                showToast(getResources().getString(R.string.friend_apply_already_commit));
            }

            @Override
            protected void onResultError(ApiException ex) {

                hideProgress();
                try {
                    // The error's display message is parsed as JSON. Code "2" leads to fetching
                    // and saving the user as a friend. Any other code shows nothing, and only a
                    // parse failure shows the "not submitted" toast.
                    AddFriendResultEntivity addFriendResultEntivity = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                    if ("2".equals(addFriendResultEntivity.getCode())) {
                        getUserById(destid);
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.friend_apply_already_commitno));
                }
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


}
