/*
 * Fills the profile header once, in init, from the stored user, and sends taps on the five rows to
 * their screens. With no stored user, the header keeps whatever the layout shows. The QR code and
 * feedback rows pass a mode number in a Bundle; the others start their activity with no extras.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.uis.activities.CollectionActivity;
import com.velrodex.easy.wowo.uis.activities.FanKuiActivity;
import com.velrodex.easy.wowo.uis.activities.MyWalletActivity;
import com.velrodex.easy.wowo.uis.activities.PrivacyActivity;
import com.velrodex.easy.wowo.uis.activities.QRcode;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

/**
 * The "me" tab: the logged-in user's head, name and number, and the entries for my QR code,
 * wallet, favourites, settings and feedback.
 */
public class SetFragment extends BaseFragment {
    @BindView(R.id.set_head)
    ImageView setHead;
    @BindView(R.id.set_name)
    TextView setName;
    @BindView(R.id.set_account)
    TextView setAccount;

    @Override
    public int getContentViewId() {
        return R.layout.layout_setfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read only here and never reloaded, so a later name or head change shows only when init
        // runs again.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            setName.setText(ToolsUtils.getNick(user));
            // The number shown is the wowo_number label followed by the user id; an id of 123
            // gives the label plus "123".
            setAccount.setText(getString(R.string.wowo_number) + user.getId());
            GlideUtils.loadHeadCircularImage(getActivity(), user.getHeadUrl(), setHead);
        }
    }

    @Override
    @OnClick({R.id.set_qrcode, R.id.set_wallet, R.id.set_collection, R.id.set_privacy, R.id.set_fankui})
    public void onClick(View v) {
        // A new Bundle is made on each tap; only the QR code and feedback cases put anything in
        // it.
        Bundle bundle = new Bundle();
        // Only ids in the @OnClick list reach here.
        switch (v.getId()) {
            case R.id.set_qrcode:
                // Type 0: "a_" + my id, for adding me as a friend.
                UserEntivity user = ToolsUtils.getUser();
                bundle.putInt("type", 0);
                // With no stored user, the QR screen gets a null image URL.
                bundle.putString("img", user == null ? null : user.getHeadUrl());
                startActivity(QRcode.class, bundle);
                break;
            case R.id.set_wallet:
                startActivity(MyWalletActivity.class);
                break;
            case R.id.set_collection:
                startActivity(CollectionActivity.class);
                break;
            case R.id.set_privacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.set_fankui:
                // Tag 11 is the feedback mode (0 would be complaints and reports).
                bundle.putInt("tag", 11);
                startActivity(FanKuiActivity.class, bundle);
                break;
        }
    }
}
