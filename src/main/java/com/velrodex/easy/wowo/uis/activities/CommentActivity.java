/*
 * Lets the user write a comment on a feed item, optionally as a reply, and posts it through
 * PGService. The send button stays disabled until the field holds non-blank text. initViews reads
 * feedid and replayid from the intent and creates the service before any click can use it. When
 * the returned info text equals the expected success message, the screen sets result 111 and
 * closes.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;

public class CommentActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    /**
     * Created once in initViews; the send click relies on it being set.
     */
    private PGService pgService;
    /**
     * Both come from intent extras; replayid becomes empty when it names the current user.
     */
    private String feedid, replayid;

    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // Sends the text as typed, surrounding spaces included; only the enable check
                // trims it.
                pgService.getconmment(App.getInstance().myuserid, replayid, feedid, alterEdit.getText().toString()).
                        subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast("评论失败，请重试");
                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                // Success is judged by an exact match on the returned info text;
                                // any other reply leaves the screen open without a message.
                                if (validateEntivity != null && validateEntivity.getInfo().equals("评论发布成功")) {
                                    setResult(111);
                                    finish();
                                }
                            }
                        });

                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected String getTitleText() {
        return App.getInstance().getResources().getString(R.string.pinglun);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setVisibility(View.VISIBLE);
        // Starts disabled and half transparent to match the empty field.
        ok.setEnabled(false);
        ok.setAlpha(0.5f);
        alterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s. Whitespace-only text counts as empty, so three
                // spaces keep the button off.
                String trim = alterEdit.getText().toString().trim();
                if (!StringUtils.isEmpty(trim)) {
                    ok.setEnabled(true);
                    ok.setAlpha(1.0f);
                } else {
                    ok.setEnabled(false);
                    ok.setAlpha(0.5f);
                }
            }
        });
        if (pgService == null)
            pgService = PGService.getInstance();
        feedid = getIntent().getStringExtra("feedid");
        replayid = getIntent().getStringExtra("replayid");
        // The replayid extra must be present, since equals is called on it. A comment aimed at the
        // user's own id is sent with an empty replayid instead.
        if (replayid.equals(App.getInstance().myuserid)) {
            replayid = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
