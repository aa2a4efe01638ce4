/*
 * Looks up a user by a mobile number or id typed into search_edit. Pressing Enter sends the
 * trimmed keyword through PGService.queryUser, together with the current user's id, and shows a
 * progress indicator. A non-empty result opens FriendDetailActivity for the first match; an empty
 * result or an error hides the progress and shows a toast. When started with tag "group", it goes
 * straight to SeachGroupActivity and does not set up the search field.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Finds a user by mobile number or id (Enter in the search field) and opens their profile. With
 * the extra tag "group" it is the group search instead (SeachGroupActivity).
 */
public class SeachFriendsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.txt_clean)
    TextView txt_clean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach_friends;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The redirect returns before the hint and key listener are set, so in group mode
        // search_edit never reacts to Enter.
        if ("group".equals(getIntent().getStringExtra("tag"))) {
            startActivity(SeachGroupActivity.class, null, true);
            return;
        }
        searchEdit.setHint(R.string.please_input_phone_or_id);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter's key-down starts a search. Returning true consumes that event even
                // when the keyword is empty, while Enter's key-up and all other keys return false
                // and pass on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = searchEdit.getText().toString().trim();
                    // Input that is blank or only spaces trims to an empty string and sends no
                    // request.
                    if (!keyword.isEmpty()) {
                        queryUser(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.txt_clean)
    public void onClick() {
        scrollToFinishActivity();
    }

    private void queryUser(String keyword) {
        // Progress is shown before the request, and each of the two callbacks hides it again.
        showProgress(null);
        PGService.getInstance().queryUser(App.getInstance().myuserid, keyword).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity searchUserEntity) {
                hideProgress();
                // A null entity, a null info list or an empty list all count as "no user": a toast
                // is shown and nothing opens.
                if (searchUserEntity == null || searchUserEntity.getInfo() == null || searchUserEntity.getInfo().isEmpty()) {
                    showToast(getString(R.string.no_search_user));
                    return;
                }
                Bundle bundle = new Bundle();
                // Only the first match is used; if the server returns two users, the second is
                // ignored. The type extra is always 0 on this path.
                bundle.putLong("id", searchUserEntity.getInfo().get(0).getId());
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            }

            @Override
            protected void onResultError(ApiException ex) {
                // A failed request hides the progress and shows the exception's display message,
                // leaving the user on this screen.
                hideProgress();
                showToast(ex.getDisplayMessage());
            }
        });
    }
}
