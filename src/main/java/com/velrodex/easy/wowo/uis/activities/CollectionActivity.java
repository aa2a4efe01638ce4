/*
 * Shows the current user's saved favorites in a paged list. Each request loads 20 items from
 * PGService and appends them to datas, which backs the adapter. Paging runs only through
 * load-more: pageNo goes up before each extra request and back down if it fails. A long press
 * opens a dialog with two actions. Send turns the item into an ImMessage, which goes back to the
 * caller or on to a friend picker depending on the tag extra. Delete removes the item on the
 * server and reloads from page 1. mPgservice is first set by the getDatas call in initViews, and
 * dodelete relies on that.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ColactionEntity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.ColactionAdapter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.view.PullToRefreshListener;
import com.velrodex.easy.wowo.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseSwipeBackActivity {

    private static final String TAG = "CollectionActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recyclerView;
    @BindView(R.id.tv_nocircle)
    TextView tvNocircle;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;
    /**
     * From the intent extra "tag", default 0. A nonzero value makes send return the message to the
     * caller instead of opening the friend picker; it also picks the separator in the conversation
     * key and becomes the message's fromtype.
     */
    private int tag;
    /**
     * From the intent extra "destid", default 0; it is the destination of the built message and
     * appears in both of its ids.
     */
    private long destid;
    private Menu menu;
    private PopupMenu popupMenu;
    private PGService mPgservice;
    /**
     * All items loaded so far, in page order; long-press positions from the adapter index into
     * this list.
     */
    List<ColactionEntity.ListBean> datas = new ArrayList<>();

    ColactionAdapter adapter;
    /**
     * One-based number of the last page requested.
     */
    int pageNo = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.myshoucang);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter is built around datas; later changes to that list are shown by calling
        // notifyDataSetChanged.
        adapter = new ColactionAdapter(this, datas);
        recyclerView.setAdapter(adapter);

        tag = getIntent().getIntExtra("tag", 0);
        destid = getIntent().getLongExtra("destid", 0L);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorationUtils(this, 0, ScreenUtil.dp2px(5), getResources().getColor(R.color.background)));
        // Loads page 1; the listener below only fetches later pages.
        getDatas();
        tvNocircle.setText(R.string.youhavenoshoucang);
        // Pull-down refresh is off, so onRefresh never runs; only load-more and a delete bring in
        // new data.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advance first so getDatas asks for the next page; onResultError undoes this if
                // the request fails.
                pageNo++;
                getDatas();
            }
        });
        adapter.setOnlongClickListenler(new ColactionAdapter.OnlongClickListenler() {
            @Override
            public void longClick(View view, int position) {
                initMenu(view, datas.get(position).getId(), position);
            }
        });

    }

    /**
     * Requests page pageNo for the current user with a page size of "20" and an empty third
     * argument. Success appends the page and ends the load-more spinner; failure shows a toast and
     * also ends it.
     */
    private void getDatas() {
        mPgservice = PGService.getInstance();
        mPgservice.getcolaction("" + pageNo, App.getInstance().myuserid, "", "20")
                .subscribe(new AbsAPICallback<ColactionEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(CollectionActivity.this, getString(R.string.loadshoucangerror));
                        // The next load-more asks for the failed page again.
                        pageNo--;
                        recyclerView.setLoadMoreComplete();
                    }

                    @Override
                    public void onNext(ColactionEntity colactionEntity) {
                        // A null result changes neither the list nor the load-more state.
                        if (colactionEntity != null) {
                            Log.i(TAG, "onNext: 收藏==" + colactionEntity.toString());
                            List<ColactionEntity.ListBean> list = colactionEntity.getList();
                            if (list.size() > 0) {
                                datas.addAll(list);
                                // A full page means more may exist: 20 items keep load-more on,
                                // while 7 items mark the last page and turn it off.
                                if (list.size() % 20 != 0) {
                                    recyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    recyclerView.setLoadingMoreEnabled(true);
                                }
                            } else {
                                // An empty page shows the empty view only when nothing was loaded
                                // before. For example, an empty page 3 after 40 items keeps the
                                // list visible and just stops load-more.
                                nocircle.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                                recyclerView.setLoadingMoreEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.setLoadMoreComplete();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Opens the action dialog for the item at position; favoriteId is that item's id and is what
     * the delete request sends. getCategory() must be a numeric string here, and category 3 hides
     * send, leaving only delete.
     */
    public void initMenu(View view, String favoriteId, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CollectionActivity.this);
        View dialogview = getLayoutInflater().inflate(R.layout.collection_dialog, null);
        TextView tv_send = (TextView) dialogview.findViewById(R.id.tv_send);
        TextView tv_dele = (TextView) dialogview.findViewById(R.id.tv_dele);
        builder.setView(dialogview);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        if (Integer.parseInt(datas.get(position).getCategory()) == 3) {
            tv_send.setVisibility(View.GONE);
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImMessage colactiontomsg = colactiontomsg(datas.get(position));
                Intent dataintent = new Intent();
                // With a nonzero tag, the message goes back to the calling screen under "imessage"
                // with result code 112211 and this screen closes. With tag 0, it is passed under
                // "msg" with tag 11 to SelecteLocalFriendActivity, and this screen stays open.
                if (tag != 0) {
                    dataintent.putExtra("imessage", colactiontomsg);
                    setResult(112211, dataintent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", colactiontomsg);
                    bundle.putInt("tag", 11);
                    startActivity(SelecteLocalFriendActivity.class, bundle);
                }
                alertDialog.dismiss();
            }
        });
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dodelete(favoriteId);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Deletes one favorite by id for the current user, showing a progress indicator until either
     * callback fires; a failure only shows a toast and leaves the list as it is.
     */
    private void dodelete(String favoriteId) {
        showProgress("正在删除");
        mPgservice.deletelaction(favoriteId, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(CollectionActivity.this, "删除失败");
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                if (validateEntivity != null) {
                    ToolsUtils.showToast(CollectionActivity.this, validateEntivity.getInfo());
                    // Clearing before the refetch keeps the reloaded page from being appended to
                    // the stale list; the refetch starts again at page 1.
                    datas.clear();
                    pageNo = 1;
                    getDatas();
                }
            }
        });
    }


    /**
     * Builds an outgoing ImMessage from a saved item, sent by the current user to destid. The
     * category picks the messagetype and type pair: "1" gives 2 and 1, "2" gives 3 and 3, "3"
     * gives 16 and 5, "4" gives 30 and 27, and any other value leaves both at -1.
     */
    private ImMessage colactiontomsg(ColactionEntity.ListBean data) {
        int messagetype = -1;
        int type = -1;
        int fromtype = tag;
        String typetag = "";
        // The separator goes into the conversation key below. With myuserid "100" and destid 7,
        // tag 1 gives "100_7", tag 2 gives "100__7", and any other tag gives "1007".
        if (tag == 1) {
            typetag = "_";
        } else if (tag == 2) {
            typetag = "__";
        }
        String fromid = App.getInstance().myuserid;
        switch (data.getCategory()) {
            case "1":
                messagetype = 2;
                type = 1;
                try {
                    // Content that parses as a MsgEntity switches to messagetype 34, with type 19
                    // when msgCodes is non-empty and 21 otherwise. messagetype is set last, so any
                    // exception keeps both at 2 and 1.
                    MsgEntity msgEntity = new Gson().fromJson(data.getContent(), MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        type = 19;
                    } else {
                        type = 21;
                    }
                    messagetype = 34;
                } catch (Exception e) {
                    // content is plain text, keep the text message types
                }
                break;
            case "2":
                messagetype = 3;
                type = 3;
                break;
            case "3":
                messagetype = 16;
                type = 5;
                break;
            case "4":
                messagetype = 30;
                type = 27;
                break;
        }
        // The message id joins tag, destid, sender and the current time, for example "1-7-100-"
        // plus the milliseconds. Long.parseLong requires myuserid to be numeric.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, tag + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), fromtype, destid, data.getContent(), messagetype, System.currentTimeMillis(), System.currentTimeMillis(), 0, data.getContent(),
                fromid + typetag + destid, 0, ToolsUtils.getUser().getHeadUrl());
        return imMessage;
    }
}
