/*
 * Shows a list of strings in a popup below an anchor view and reports the chosen index and string
 * through a static callback. initListSelect stores the Context and callback in static fields, then
 * ShowListSelect inflates the list, fills it through PopListAdapter and shows it. Picking an item
 * dismisses the popup before the callback runs.
 */
package com.velrodex.easy.wowo.uis.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.adapters.holder.PopListAdapter;

import java.util.List;

public class PopupWindowManages{
    private static Context mContext;
    private static OnPopSelectId mOnPopSelectId;
    private static OnPopSelectIdStr mOnPopSelectIdStr;

    /**
     * 回调函数
     */
    public interface OnPopSelectId {
        public void onClick(int position);
    }


    public interface OnPopSelectIdStr {
        public void onOkClick(int type,String group_name);
    }

    /**
     * The context and callback are stored before ShowListSelect runs, because it reads both from
     * the static fields.
     */
    public static void initListSelect(Context con, View view, List<String> mStrs, OnPopSelectIdStr onPopSelectIdStr) {
        mContext=con;
        mOnPopSelectIdStr=onPopSelectIdStr;
        ShowListSelect(view,mStrs);
    }

    private static void ShowListSelect(View view, final List<String> mStrs) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_window_list, null);
        ListView list_poop= (ListView) contentView.findViewById(R.id.list_poop);
        PopListAdapter mPopListAdapter=new PopListAdapter(mContext,mStrs);
        list_poop.setAdapter(mPopListAdapter);
        // The final true makes the popup focusable, so it takes key input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets each touch continue to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xmxq_tc_bj));

        list_poop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                if (mOnPopSelectIdStr != null) {
                    mOnPopSelectIdStr.onOkClick(i,mStrs.get(i));
                }
            }
        });
        // The popup is anchored just below the given view.
        popupWindow.showAsDropDown(view);
    }
}
