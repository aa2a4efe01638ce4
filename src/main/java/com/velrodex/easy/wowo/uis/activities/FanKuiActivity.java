/*
 * Collects free text and sends it to the server either as feedback or as a complaint report,
 * depending on the intent's tag extra read in init. The mode sets the title and which rows are
 * shown, and the submit button picks the matching request. A link opens a help page in
 * TiaokuanActivity. Results only show toasts, and the screen stays open after a send.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ErrorEnvity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

//意见反馈
public class FanKuiActivity extends BaseActivity {

    @BindView(R.id.tv_text)
    EditText edittext;
    @BindView(R.id.tb_tj)
    Button tbTj;
    //11 意见反馈，其他为举报
    private int tag;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.line001)
    LinearLayout line001;

    @Override
    public int getContentViewId() {
        return R.layout.activity_fan_kui;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra gives 0, so the screen opens in report mode unless 11 is passed.
        tag = getIntent().getIntExtra("tag", 0);
        if (tag == 11) {
            preTvTitle.setText("意见反馈");
            // The line001 row is shown only in report mode.
            line001.setVisibility(View.GONE);
        } else {
            preTvTitle.setText("投诉和举报");
        }
    }


    @OnClick({R.id.pre_v_back, R.id.tv_jubao, R.id.tb_tj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tv_jubao:
                Bundle bundle = new Bundle();
                // The page address is the help_page_host string resource followed by a fixed path.
                bundle.putString("url", getString(R.string.help_page_host) + "/wmsMobile/help/page05.html");
                startActivity(TiaokuanActivity.class, bundle);
                break;
            case R.id.tb_tj:
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // sent.
                String content = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("内容为空");
                    break;
                }
                // Both requests carry the current user's id from App together with the text; only
                // the service method and the thank-you message differ.
                if (tag == 11) {
                    PGService.getInstance().fankuiComment(App.getInstance().myuserid, content).subscribe(new AbsAPICallback<ErrorEnvity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast("请求失败，请稍后重试");
                        }

                        @Override
                        public void onNext(ErrorEnvity resultEntity) {
                            showToast("感谢您的问题反馈,我们将尽快处理");
                        }
                    });
                } else {
                    PGService.getInstance().jubaoCommit(App.getInstance().myuserid, content).subscribe(new AbsAPICallback<ErrorEnvity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast("请求失败，请稍后重试");
                        }

                        @Override
                        public void onNext(ErrorEnvity resultEntity) {
                            showToast("感谢您的问题举报,我们将尽快处理");
                        }
                    });
                }
                break;
        }
    }
}
