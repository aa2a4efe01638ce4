/*
 * Shows countries and areas in a list that stays expanded, built from a JSON string resource, and
 * returns the chosen one to the caller. initViews parses the resource first, because the adapter
 * is built over the parsed list. A child tap reaches itemClickDo, which sets the result and closes
 * the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.model.CountryList;
import com.velrodex.easy.wowo.uis.adapters.CountryExpandAdapter;
import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class CountrySelectActivity extends BaseSwipeBackActivity implements ExpandableListView.OnGroupClickListener, CountryExpandAdapter.IChildItemClick {
    private static final String TAG = CountrySelectActivity.class.getSimpleName();
    @BindView(R.id.expandable_listview)
    ExpandableListView mListView;
    private CountryExpandAdapter adapter;
    private CountryList countryList;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_county_and_area);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initData();
        adapter = new CountryExpandAdapter(countryList, this);
        mListView.setAdapter(adapter);
        adapter.setiChildItemClick(this);
        mListView.setOnGroupClickListener(this);
        // With the indicator hidden and onGroupClick returning true to consume every group tap,
        // the groups expanded below can never be collapsed.
        mListView.setGroupIndicator(null);
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) mListView.expandGroup(i);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_select;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Spaces are removed from the whole string before parsing, including any inside names.
        String countryStr = getResources().getString(R.string.country_list).replace(" ", "");
        Gson gson = new Gson();
        countryList = gson.fromJson(countryStr, CountryList.class);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void itemClickDo(String country_name, String country_code) {
        Intent intent = new Intent();
        intent.putExtra("country", country_name);
        // The code gets a plus prefix, so 44 is returned as +44.
        intent.putExtra("mobileCode", "+" + country_code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
