/*
 * Lists the device's contacts whose numbers pass a mobile-number check. It reads them in pages of
 * 40 from one phone-data cursor on a background thread and hands each page to the main thread
 * through a Handler. The cursor and the read counter persist between calls, so each call of
 * getPhoneContacts resumes where the last one stopped; the adapter's showMore callback raises the
 * limit until the cursor runs out. Each page's numbers and names are also sent to the server,
 * whose answer marks the contacts it knows and narrows the list to them. Tapping a row opens a
 * detail screen with that contact's name and number.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.PhoneUserEntivity;
import com.velrodex.easy.wowo.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.PhoneUsersAdpter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：获取手机键入的联系人
 */

public class ContactActivity extends BaseSwipeBackActivity implements PhoneUsersAdpter.IShowMore {
    private static final String TAG = ContactActivity.class.getSimpleName();
    @BindView(R.id.list_phone_user)
    RecyclerView list_friend;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    /**
     * The adapter's backing list; the reading thread never adds to it directly but builds a
     * separate page that the handler appends.
     */
    private List<PhoneUserEntivity> mPhoneUsers = new ArrayList<>();

    private PhoneUsersAdpter mAdapter;
    private PGService mPGservice;
    // 查询联系人时取出的字段
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    /**
     * Positions in PHONES_PROJECTION; its order must match these indexes or the cursor reads the
     * wrong columns.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    /**
     * The two message codes the handler switches on.
     */
    private static final int HIDEPROGRESS = 256;
    private static final int REFRESH = 1000;
    /**
     * Opened on the first read and kept open across pages; closed once a page finds fewer rows
     * than the limit.
     */
    private Cursor phoneCursor;
    /**
     * Raised by 40 in showMore; nowCount counts every row read, skipped ones included, so together
     * they mark where the next page starts and stops.
     */
    private int showCount = 40;//最多读取的条数
    private int nowCount = 0;//已读取的条数

    /**
     * Stops showMore from reading again and tells the adapter there is nothing more to load.
     */
    private boolean showFinish = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_users_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_mobile_linkman);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new PhoneUsersAdpter(getApplicationContext(), mPhoneUsers);
        mAdapter.setiShowMore(this);
        mAdapter.setItemClickListener(new PhoneUsersAdpter.FriendListClickListener() {
            @Override
            public void onAgreeNewFriendClick(View view, int position, int type) {
                // position indexes mPhoneUsers directly, which matches the rows because the
                // adapter was built over this same list.
                String number = mPhoneUsers.get(position).getNumber();
                Bundle bundle = new Bundle();
                bundle.putString("name", mPhoneUsers.get(position).getName());
                bundle.putString("number", number);
                startActivity(PhoneUserDetailsActivity.class, bundle);
            }
        });
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        showProgress(null);
        // Cursor reads and photo decoding run off the main thread; results come back only through
        // the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getPhoneContacts();
            }
        }.start();
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        String phones = "";
        // The page's rows join mPhoneUsers on the main thread, with the refresh that shows them.
        List<PhoneUserEntivity> page = new ArrayList<>();
        ContentResolver resolver = getContentResolver();
        // Null only before the first page, so the query runs once and later pages reuse the same
        // cursor.
        if (phoneCursor == null) {
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        }
        Log.e(TAG, "getPhoneContacts: 这里开始查找信息----" + nowCount + "-----" + showCount);
        if (phoneCursor != null && !phoneCursor.isClosed()) {
            // 先判断条数再移动游标，避免分页时跳过一条记录
            while (nowCount < showCount && phoneCursor.moveToNext()) {
                // Counting before the number checks means skipped rows use up the page: with a
                // limit of 40 and 10 rows lacking a valid mobile number, the first page holds 30
                // contacts.
                nowCount++;
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                if (!ToolsUtils.isMobile(phoneNumber)) {
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                //得到联系人头像Bitamp
                Uri uri = null;
                Bitmap contactPhoto = null;
                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if (photoid > 0) {
                    uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    if (resolver != null) {
                        // The photo is looked up by contact ID, not by photo ID; a missing stream
                        // or undecodable data leaves contactPhoto null, and the check below then
                        // uses the default image.
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        contactPhoto = BitmapFactory.decodeStream(input);
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.register_person);
                }
                if (contactPhoto == null) {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.register_person);
                }

                mPhoneUserEntivity = new PhoneUserEntivity(contactName, phoneNumber, contactPhoto);
                page.add(mPhoneUserEntivity);
                // Each kept row adds number|name|, to the request string, e.g. two rows give
                // 123|Ann|,456|Bob|,
                phones += phoneNumber + "|" + contactName + "|,";
            }
            // Compares the cursor's total row count with the limit: with 100 rows, limits 40 and
            // 80 leave it open, while at 120 it is closed and showFinish is set. A total exactly
            // equal to the limit closes it one page later, after an empty read.
            if (phoneCursor.getCount() < showCount) {
                phoneCursor.close();
                showFinish = true;
            }
            // An empty page is still sent, so the adapter still learns of showFinish. With no open
            // cursor, neither a page nor a hide message is sent.
            handler.obtainMessage(REFRESH, page).sendToTarget();
            handler.sendEmptyMessage(HIDEPROGRESS);
            // Asked after the page is queued, so the answer finds its rows in mPhoneUsers.
            importPhone(phones);
        }

    }


    /**
     * Holds the entity last built in getPhoneContacts; onNext declares a local of the same name.
     */
    PhoneUserEntivity mPhoneUserEntivity;
    /**
     * Created with the activity on the main thread, so its messages run there: REFRESH appends a
     * page and redraws, HIDEPROGRESS hides the indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDEPROGRESS:
                    hideProgress();
                    break;
                case REFRESH:
                    mPhoneUsers.addAll((List<PhoneUserEntivity>) msg.obj);
                    if (showFinish) {
                        mAdapter.setShowFinish(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    @OnClick(value = {R.id.pre_v_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    /**
     * 获取服务器上是否有此用户
     */
    private void importPhone(String phones) {
        // Sends the request string with the user's id; both success and error hide the progress
        // indicator.
        mPGservice.importPhone(phones, ToolsUtils.getPhpUid())
                .subscribe(new AbsAPICallback<ValuePhoneUserEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        handler.sendEmptyMessage(HIDEPROGRESS);
                    }

                    @Override
                    public void onNext(ValuePhoneUserEntivity result) {
                        handler.sendEmptyMessage(HIDEPROGRESS);
                        List<PhoneUserEntivity> matchedUsers = new ArrayList<PhoneUserEntivity>();
                        if (result.getInfo() != null && result.getInfo().size() > 0) {
                            for (int i = 0; i < result.getInfo().size(); i++) {
                                // Every list entry is compared with every returned phone after
                                // spaces are removed, so "12 34" matches "1234". An entry matched
                                // by several returned phones is added once per match.
                                for (int k = 0; k < mPhoneUsers.size(); k++) {
                                    if (result.getInfo().get(i).getPhone().replaceAll(" ", "").equals(mPhoneUsers.get(k).getNumber().replaceAll(" ", ""))) {
                                        PhoneUserEntivity mPhoneUserEntivity = mPhoneUsers.get(k);
                                        mPhoneUserEntivity.setIsHave(result.getInfo().get(i).getIsHave());
                                        matchedUsers.add(mPhoneUserEntivity);
                                    }
                                }
                            }
                        }
                        // The list is replaced only when something matched, and then holds the
                        // matches in the server's order; with no match it stays as read. Later
                        // pages are appended to whatever list is left.
                        if (matchedUsers.size() > 0) {
                            mPhoneUsers.clear();
                            mPhoneUsers.addAll(matchedUsers);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void showMore() {
        // Raising the limit from 40 to 80 makes the next call read cursor rows 41 to 80, since
        // nowCount and the cursor position carry over. Once showFinish is set, calls do nothing.
        if (!showFinish) {
            showCount += 40;
            getPhoneContacts();
        }
    }
}
