/*
 * Declares a swipe-back screen built from layout activity_chat, with Butter Knife binding its
 * title bar, right icon, fourteen numbered red images, a delete image and a loading bar to fields;
 * the class itself adds only the layout id.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import butterknife.BindView;

/**
 * The screen ChatActivity_ViewBinding binds: a title bar and its views. Its clicks
 * (pre_v_back, right) go to onClick, where pre_v_back closes the screen.
 */
public class ChatActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    /**
     * The red_0 to red_13 views are bound as fourteen separate fields, and nothing in this class
     * reads or changes them after binding.
     */
    @BindView(R.id.red_0)
    ImageView red0;
    @BindView(R.id.red_1)
    ImageView red1;
    @BindView(R.id.red_2)
    ImageView red2;
    @BindView(R.id.red_3)
    ImageView red3;
    @BindView(R.id.red_4)
    ImageView red4;
    @BindView(R.id.red_5)
    ImageView red5;
    @BindView(R.id.red_6)
    ImageView red6;
    @BindView(R.id.red_7)
    ImageView red7;
    @BindView(R.id.red_8)
    ImageView red8;
    @BindView(R.id.red_9)
    ImageView red9;
    @BindView(R.id.red_10)
    ImageView red10;
    @BindView(R.id.red_11)
    ImageView red11;
    @BindView(R.id.red_12)
    ImageView red12;
    @BindView(R.id.red_13)
    ImageView red13;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Returns the layout id the swipe-back base activity asks for; the bound ids above must exist
     * in activity_chat.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }
}
