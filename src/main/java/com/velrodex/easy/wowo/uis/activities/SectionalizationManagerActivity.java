/*
 * Shows a list of groupings in a RecyclerView backed by SectionalizationManagerAdpter. initViews
 * builds the list and fills it with four GroupEntivity items made by the no-argument constructor.
 * Clicks on the back icon and the add row are bound to one handler, but only the back icon has a
 * case, and it closes the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.GroupEntivity;
import com.velrodex.easy.wowo.uis.adapters.SectionalizationManagerAdpter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionalizationManagerActivity extends BaseSwipeBackActivity{
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.group_list)
    RecyclerView groupList;
    @BindView(R.id.add_sectionalization)
    LinearLayout addSectionalization;

    /**
     * Created in initViews; it is used only there to supply the four items to the list.
     */
    private SectionalizationManagerAdpter mSectionalizationManagerAdpter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_sectionalization_manager;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.grouping_manage);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSectionalizationManagerAdpter = new SectionalizationManagerAdpter(this);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider between rows in the black_divider colour.
        groupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        groupList.setAdapter(mSectionalizationManagerAdpter);
        // A fixed list of exactly four default items, handed to the adapter in a single refresh.
        List<GroupEntivity> groupEntivities = new ArrayList<>();
        groupEntivities.add(new GroupEntivity());
        groupEntivities.add(new GroupEntivity());
        groupEntivities.add(new GroupEntivity());
        groupEntivities.add(new GroupEntivity());
        mSectionalizationManagerAdpter.refresh(groupEntivities);
    }

    /**
     * Dispatches by view id. A click on add_sectionalization matches no case and has no effect.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.add_sectionalization})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }


}
