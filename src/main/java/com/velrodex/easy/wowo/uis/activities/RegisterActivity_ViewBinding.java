/*
 * Wires a RegisterActivity to its registration layout. The constructor looks up nineteen views
 * into the activity's fields and attaches a debouncing listener to eight clickable ones. All eight
 * listeners call the same onClick(View), so the activity must tell taps apart by the view's id.
 * The eight clickable views are also saved here, so unbind can detach their listeners after it has
 * nulled the activity's fields. unbind must follow the constructor and can run only once.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the registration form and sends taps on its clickable views to onClick(View).
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * This field and the seven below each hold one clicked view, only so unbind can reach it after
     * the activity's own fields are nulled.
     */
    private View viewPreVBack;

    private View viewRegister;

    private View viewGetSign;

    private View viewBtNiandai;

    private View viewCountry;

    private View viewRegistrationProtocol;

    private View viewHeadImg;

    private View viewDqxz;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and onClick, so a missing pre_v_back reports that
        // both bindings failed.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        // castView checks that the found view really is an ImageView and otherwise fails with the
        // field description.
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        viewPreVBack = view;
        // Each listener passes the tapped view on unchanged; this is how onClick learns which of
        // the eight views was hit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The register button uses the same pattern and feeds the same onClick as the back arrow.
        view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
        target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain lookups with no listener: nick, countryCode, phoneNumber and authCode are only
        // stored on the activity.
        target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
        target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
        // get_sign is a TextView but still takes taps, so it goes through findRequiredView and
        // castView like the buttons.
        view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
        target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
        viewGetSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both radio groups are bound without any listener set here.
        target.groupSex = Utils.findRequiredViewAsType(source, R.id.sex_select_group, "field 'groupSex'", RadioGroup.class);
        target.groupAge = Utils.findRequiredViewAsType(source, R.id.age_select_group, "field 'groupAge'", RadioGroup.class);
        // btNiandai is a Button bound with a click handler, like register.
        view = Utils.findRequiredView(source, R.id.bt_niandai, "field 'btNiandai' and method 'onClick'");
        target.btNiandai = Utils.castView(view, R.id.bt_niandai, "field 'btNiandai'", Button.class);
        viewBtNiandai = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The country TextView gets a click handler, while countryCode above gets none.
        view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
        target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
        viewCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // registration_protocol is another clickable TextView routed to onClick.
        view = Utils.findRequiredView(source, R.id.registration_protocol, "field 'registrationProtocol' and method 'onClick'");
        target.registrationProtocol = Utils.castView(view, R.id.registration_protocol, "field 'registrationProtocol'", TextView.class);
        viewRegistrationProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // pwd and isAgree are bound without listeners.
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
        target.isAgree = Utils.findRequiredViewAsType(source, R.id.is_agree, "field 'isAgree'", CheckBox.class);
        // headImg is an ImageView that also takes taps.
        view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
        target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
        viewHeadImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field imgBack comes from the id img_backgroud; the field name and the id differ, so
        // look for both when changing either one.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_backgroud, "field 'imgBack'", ImageView.class);
        // dqxz is the last of the eight clickable views.
        view = Utils.findRequiredView(source, R.id.dqxz, "field 'dqxz' and method 'onClick'");
        target.dqxz = Utils.castView(view, R.id.dqxz, "field 'dqxz'", TextView.class);
        viewDqxz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The root layout and the referrer input are bound last, with no listeners.
        target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", LinearLayout.class);
        target.referrer = Utils.findRequiredViewAsType(source, R.id.referrer, "field 'referrer'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block the activity holds none of the nineteen bound views.
        target.preVBack = null;
        target.register = null;
        target.nick = null;
        target.countryCode = null;
        target.phoneNumber = null;
        target.authCode = null;
        target.getSign = null;
        target.groupSex = null;
        target.groupAge = null;
        target.btNiandai = null;
        target.country = null;
        target.registrationProtocol = null;
        target.pwd = null;
        target.isAgree = null;
        target.headImg = null;
        target.imgBack = null;
        target.dqxz = null;
        target.activityRegister = null;
        target.referrer = null;

        // Listeners are detached through the saved views, which stay reachable even though the
        // activity's fields are already null.
        viewPreVBack.setOnClickListener(null);
        viewPreVBack = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewGetSign.setOnClickListener(null);
        viewGetSign = null;
        viewBtNiandai.setOnClickListener(null);
        viewBtNiandai = null;
        viewCountry.setOnClickListener(null);
        viewCountry = null;
        viewRegistrationProtocol.setOnClickListener(null);
        viewRegistrationProtocol = null;
        viewHeadImg.setOnClickListener(null);
        viewHeadImg = null;
        viewDqxz.setOnClickListener(null);
        viewDqxz = null;

        // Clearing target last arms the guard at the top for any later call.
        this.target = null;
    }
}
