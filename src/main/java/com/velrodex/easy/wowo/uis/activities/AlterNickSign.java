package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Edits one line of text (a group name, my nickname in a group). Extras: "title", "hint" and
 * "state" (the caller's request kind); answers RESULT_OK with the trimmed text as "resultStr".
 */
public class AlterNickSign extends BaseSwipeBackActivity {
    private EditText editText;

    @Override
    public int getContentViewId() {
        return R.layout.activity_alter_nick_sign;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setHint(getIntent().getStringExtra("hint"));
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ok) {
            super.onClick(v);
            return;
        }
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            showToast(getIntent().getStringExtra("hint"));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("resultStr", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
