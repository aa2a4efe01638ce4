/*
 * Lets the user pick a mainland or an overseas recharge type with two CheckBoxes kept mutually
 * exclusive, then opens RechargeActivity with that choice. The field type holds the choice;
 * onCheckedChanged updates it and forces both boxes to match. Tapping either surrounding row just
 * checks its box, which goes through the same listener. The next button sends type as the string
 * extra "type".
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class SelectRechargeTypeActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SelectRechargeTypeActivity.class.getSimpleName();
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.mainland)
    CheckBox mainland;
    @BindView(R.id.overseas)
    CheckBox overseas;
    @BindView(R.id.linear_mainland)
    LinearLayout linearMainland;
    @BindView(R.id.linear_overseas)
    LinearLayout linearOverseas;
    /**
     * Starts at 0, and only onCheckedChanged changes it.
     */
    private int type = 0;	//0:国内，1：海外

    @Override
    protected String getTitleText() {
        return getString(R.string.select_recharge_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainland.setOnCheckedChangeListener(this);
        overseas.setOnCheckedChangeListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_recharge_type;
    }

    /**
     * setChecked calls here fire this listener again, and the nested call finds the state
     * consistent and stops. Example: with type 0, checking overseas sets type to 1 and unchecks
     * mainland. The nested mainland callback sees unchecked with type 1, matches no branch and
     * ends.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.mainland:
                // Unticking the selected box re-checks it, so there is never a state with neither
                // box checked.
                if(!isChecked && type==0){
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }else if(isChecked && type==1){
                    // type is changed before the setChecked calls. Otherwise unchecking overseas
                    // would re-enter with type still 1, re-check overseas and undo the switch.
                    type = 0;
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }
                break;
            case R.id.overseas:
                if(!isChecked && type==1){
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }else if(isChecked && type==0){
                    type = 1;
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.next, R.id.linear_overseas, R.id.linear_mainland})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linear_mainland:
                // If the box is already checked, setChecked(true) fires no callback and nothing
                // changes.
                mainland.setChecked(true);
                break;
            case R.id.linear_overseas:
                overseas.setChecked(true);
                break;
            case R.id.next:
                doNext();
                break;
        }
    }

    private void doNext() {
        Intent intent = new Intent(this, RechargeActivity.class);
        // Sent as the string "0" or "1", not as an int, so the receiver must read it as a string
        // extra.
        intent.putExtra("type",""+type);
        startActivity(intent);
    }
}
