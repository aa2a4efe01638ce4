/*
 * Loads the user's moments notices except type 36, newest creattime first, and saves every unread
 * one as read. It then posts "动态已读" on the EventBus and lists the notices, with an empty view when
 * there are none. Tapping a row opens CirclealldetailActivity for that notice's feedid. The
 * adapter and the click handler both read the notices field, which is loaded only once, in
 * initViews.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The user's moments notices (comments 37 and likes 38), newest first. Opening it marks them read
 * and posts "动态已读"; a notice opens its post.
 */
public class CircleDetailActivity extends BaseSwipeBackActivity {
    private List<CircleNums> notices;

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.circle_notices);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binds unicid to the user id and excludes type "36"; the two nulls leave grouping and the
        // limit unset, so every matching notice loads.
        notices = CircleNums.find(CircleNums.class, "unicid=? and type!=?", new String[]{App.getInstance().myuserid, "36"}, null, "creattime desc", null);
        for (CircleNums notice : notices) {
            // "1".equals copes with a null isread, and only rows not already "1" are saved, so
            // already-read notices cost no write.
            if (!"1".equals(notice.getIsread())) {
                notice.setIsread("1");
                notice.save();
            }
        }
        // Posted on every visit, even when nothing was unread or the list is empty.
        EventBus.getDefault().post("动态已读");
        ListView list = (ListView) findViewById(R.id.notice_list);
        list.setEmptyView(findViewById(R.id.notice_empty));
        list.setAdapter(new NoticeAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("feedid", notices.get(position).getFeedid());
                startActivity(CirclealldetailActivity.class, bundle);
            }
        });
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the list is not reloaded while the screen is
            // open.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView offers one; every image and text field is set
            // below, so nothing from the recycled row's previous notice stays visible.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_circle_notice, parent, false);
            CircleNums notice = notices.get(position);
            // Then come the sender's name and a message: type 38 shows the fixed liked-you string
            // instead of msg, and the null check avoids unboxing a missing type.
            GlideUtils.loadHeadCircularImage(CircleDetailActivity.this, notice.getFromuserimgurl(), (ImageView) view.findViewById(R.id.notice_head));
            ((TextView) view.findViewById(R.id.notice_name)).setText(notice.getFromusername());
            ((TextView) view.findViewById(R.id.notice_msg)).setText(notice.getType() != null && notice.getType() == 38 ? getString(R.string.circle_liked_you) : notice.getMsg());
            ((TextView) view.findViewById(R.id.notice_feed)).setText(notice.getFeedmsg());
            return view;
        }
    }
}
