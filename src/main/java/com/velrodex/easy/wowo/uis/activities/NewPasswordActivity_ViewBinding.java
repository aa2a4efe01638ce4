/*
 * Looks up the fourteen views of NewPasswordActivity's form and title bar in the source view and
 * assigns them to the activity's fields. The back image, country text, sure button and get_sign
 * text each get a debounced listener that calls the single onClick(View), so that method has to
 * branch on the tapped view's id. The binder holds on to those four views only so unbind() can
 * remove their listeners; it then nulls all fourteen fields and its target, and a second unbind()
 * throws IllegalStateException.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the password form and title bar, and sends taps on the code, confirm, back and country
 * views to onClick(View).
 */
public class NewPasswordActivity_ViewBinding<T extends NewPasswordActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind(); any subclass of NewPasswordActivity can be bound,
     * since T only has to extend it.
     */
    protected T target;

    /**
     * This and the three view fields below are the ones carrying listeners; unbind() dereferences
     * all four, so they must stay set until then.
     */
    private View viewPreVBack;

    private View viewCountry;

    private View viewSure;

    private View viewGetSign;

    @UiThread
    public NewPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description feeds the exception message if the id is missing, naming both the field
        // and the handler method that depend on it.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backView' and method 'onClick'");
        target.backView = Utils.castView(view, R.id.pre_v_back, "field 'backView'", ImageView.class);
        viewPreVBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
        // country is bound both as a field and as a click source, while country_code above is only
        // a field, so taps on the code text reach no handler through this binder.
        view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
        target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
        viewCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.againPassword = Utils.findRequiredViewAsType(source, R.id.again_password, "field 'againPassword'", EditText.class);
        target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
        // sure is cast to Button; if the layout puts another widget type under that id, castView
        // throws here, before any later view is bound.
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
        target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
        viewGetSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining title-bar and layout views are only looked up; none of them gets a
        // listener.
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
        target.preTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTitle'", TextView.class);
        target.loginLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.activityNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_new_password, "field 'activityNewPassword'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backView = null;
        target.countryCode = null;
        target.country = null;
        target.phoneNumber = null;
        target.password = null;
        target.againPassword = null;
        target.authCode = null;
        target.sure = null;
        target.getSign = null;
        target.right = null;
        target.preTitle = null;
        target.loginLogo = null;
        target.titleBar = null;
        target.activityNewPassword = null;

        // Each listener holds the constructor's target directly, so it is removed here or it would
        // keep calling onClick after the fields are nulled.
        viewPreVBack.setOnClickListener(null);
        viewPreVBack = null;
        viewCountry.setOnClickListener(null);
        viewCountry = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewGetSign.setOnClickListener(null);
        viewGetSign = null;

        this.target = null;
    }
}
