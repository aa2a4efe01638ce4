/*
 * Fills the album from PGService page by page. load asks for one page and, when that page is full,
 * asks for the next one from its own callback, so pages arrive in order into one
 * SendCircleAdapter. The empty text is updated after every page. A "点赞" string on the EventBus
 * replaces the adapter and starts again at page 1.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.SendCircleAdapter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user's album: the posts user "frienid" sent to moments, newest first, under their head image
 * ("head") and name ("name"). Pages of 20 are loaded one after another until a shorter one.
 */
public class MycircleActivty extends BaseSwipeBackActivity {
    /**
     * A page of this size means more may follow: 45 posts load as 20, 20 and 5 in three requests,
     * and 40 posts need a third request that returns nothing.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.no_circle)
    TextView noCircle;
    private SendCircleAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mycircle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.album);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        name.setText(getIntent().getStringExtra("name"));
        GlideUtils.loadHeadCircularImage(getApplicationContext(), getIntent().getStringExtra("head"), img);
        adapter = new SendCircleAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Only the first page is requested here; the rest follow from its callback.
        load(1);
        EventBus.getDefault().register(this);
    }

    /** ImagePagerActivity posts "点赞" after a like or unlike: the posts are loaded again, as CircleActivity does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String event) {
        // Any String posted on the bus reaches this method; only this exact text acts.
        if (event.equals("点赞")) {
            // A fresh adapter keeps the reloaded pages from being added after the old ones.
            adapter = new SendCircleAdapter(this);
            recyclerview.setAdapter(adapter);
            load(1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load(final int pageNo) {
        // Each page is requested with the viewer's id and the "frienid" extra, which is read again
        // on every call.
        PGService.getInstance().getusercircle("" + pageNo, App.getInstance().myuserid, getIntent().getStringExtra("frienid"))
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    public void onNext(MyCircleItem myCircleItem) {
                        // A null answer or list ends the chain without adding anything.
                        if (myCircleItem != null && myCircleItem.getList() != null) {
                            adapter.addDatas(myCircleItem.getList());
                            // A page shorter than PAGE_SIZE, including an empty one, is the last.
                            if (myCircleItem.getList().size() == PAGE_SIZE) {
                                load(pageNo + 1);
                            }
                        }
                        // Visible only while nothing at all has been added.
                        noCircle.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // An error shows a toast and ends the chain; the pages already shown stay.
                        showToast(ex.getDisplayMessage());
                    }
                });
    }
}
