/*
 * Declares a screen with a title bar, a right-side image button, a search field with a delete
 * control, a send text and a swipe-refresh list, each bound by id. Setup in initViews only puts
 * the write icon on the right button, and the title is a fixed literal rather than a string
 * resource.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.view.EditTextWithDel;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class CommunityActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @OnClick({R.id.pre_v_back, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                break;
            case R.id.right:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_community;
    }

    @Override
    protected String getTitleText() {
        return "朋友圈";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        right.setImageResource(R.drawable.write_circe);
    }

}
