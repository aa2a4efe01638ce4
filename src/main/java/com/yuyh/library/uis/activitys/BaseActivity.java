/*
 * Subclasses supply a layout id, and optionally a title and an initViews body. onCreate runs toast
 * setup, the content view, the back listener, view binding and init in that order, so views are
 * bound before initViews uses them. The activity also keeps one lazily created ProgressDialog
 * across showProgress calls. It adds startActivity overloads that build an explicit intent with
 * optional extras.
 */
package com.yuyh.library.uis.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.utils.toast.ToastUtils;

/**
 * Base of the app's screens: shows getContentViewId(), binds ButterKnife, then calls init(Bundle),
 * which sets the title bar text (R.id.pre_tv_title) from getTitleText() and calls initViews.
 * The title bar's back view (R.id.pre_v_back) finishes the screen unless a binding takes it over.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView tvTitle;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs each time any screen is created, before subclass code can show a toast.
        ToastUtils.init(getApplicationContext());
        setContentView(getContentViewId());
        // Looked up after setContentView; layouts without this view return null and get no
        // listener.
        View back = findViewById(R.id.pre_v_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        // Binding after the listener is set means a ButterKnife click binding on the same view
        // replaces it.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public abstract int getContentViewId();

    protected String getTitleText() {
        return null;
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Public and overridable: an override that skips super loses the title and the initViews call.
     */
    public void init(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        String title = getTitleText();
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
        initViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * msg null shows the default text.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            // Created once and kept, so later calls only change the message; Back can still cancel
            // it, and only touches outside are ignored.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg == null ? "加载中..." : msg);
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog was ever created or it is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The new screen starts before this one finishes; with finishSelf it takes this screen's place
     * in the back stack.
     */
    public void startActivity(Class<?> cls, Bundle bundle, boolean finishSelf) {
        startActivity(cls, bundle);
        if (finishSelf) {
            finish();
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, requestCode, null);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
