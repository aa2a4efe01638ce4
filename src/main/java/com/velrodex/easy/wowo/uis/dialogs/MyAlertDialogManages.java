/*
 * Builds and shows two centered dialogs from static entry points: one asks for a group name and
 * one shows a red-packet card. Each public init method stores the Context and callback in static
 * fields, then calls a private builder. The builder inflates the layout, sizes it from the screen,
 * wires click listeners and shows the Dialog, which it also keeps in static dlg. The Context must
 * be an Activity, because the builder casts it to read the display size. Listeners read the static
 * fields when clicked, so they act on whatever the latest init call stored.
 */
package com.velrodex.easy.wowo.uis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.utils.GlideUtils;

public class MyAlertDialogManages {

    /**
     * 参数
     */
    private static Context mContext;
    /**
     * Callback slots filled by the init methods; the builders' listeners read them when clicked,
     * not when the listener is created.
     */
    private static OnAlertSelectId mOnAlertSelectId;
    private static OnAlertOkSelectId mOnAlertOkSelectId;
    private static OnAlertOkImage mOnAlertOkImage;
    /**
     * The dialog most recently built by either builder; the cancel and close listeners dismiss
     * whatever this holds at click time.
     */
    public static Dialog dlg;
    TextView textDetails;

    /**
     * 回调函数
     */
    public interface OnAlertSelectId {
        public void onClick(int position);
    }

    /**
     * Receives 1 with an empty name while the dialog stays open, or 0 with the trimmed name after
     * the dialog is dismissed.
     */
    public interface OnAlertOkSelectId {
        public void onOkClick(int type, String group_name);
    }

    /**
     * Receives the open-button ImageView itself when it is tapped.
     */
    public interface OnAlertOkImage {
        public void onOkImageClick(ImageView img);
    }

    /**
     * 创建群鼎鼎界面
     *
     * @param onAlertSelectId
     */
    public static Dialog initShowCreatGroup(Context c, OnAlertOkSelectId onAlertSelectId) {
        mContext = c;
        mOnAlertOkSelectId = onAlertSelectId;
        return ShowCreatGroup();
    }


    private static Dialog ShowCreatGroup() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_creat_group, null);
        // Minimum width is five sixths of the display width, for example 1080 px gives 1080 * 5 /
        // 6 = 900 px.
        final int cFullFillWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
        layout.setMinimumWidth(cFullFillWidth);
        final EditText edit_creat_name = (EditText) layout.findViewById(R.id.edit_creat_name);
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a name of only spaces counts as empty.
                String group_name = edit_creat_name.getText().toString().trim();
                // An empty name reports type 1 and leaves the dialog open so the user can type
                // again.
                if (group_name == null || "".equals(group_name)) {
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(1, group_name);
                    }
                } else {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dlg.dismiss();
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(0, group_name);
                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Zero offsets with CENTER gravity place the dialog in the middle of the screen; the
        // attributes are applied before the content is set and the dialog shown.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();
        // The shown dialog is returned so the caller can dismiss it later.
        return dlg;
    }

    /**
     * 打开红包界面
     *
     * @param onAlertSelectId
     */
    public static Dialog initShowRedPacket(Context c, String head, String name, String beizhu, String type, OnAlertOkImage onAlertSelectId) {
        // Same order as initShowCreatGroup: the static context and callback must be set before the
        // builder runs.
        mContext = c;
        mOnAlertOkImage = onAlertSelectId;
        return ShowRedPacket(head, name, beizhu, type);
    }


    private static Dialog ShowRedPacket(String head, String name, String beizhu, String type) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_red_packet_kai, null);
        final int cFullFillWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
        // Minimum height is nine fourteenths of the display height, for example 1920 px gives
        // 17280 / 14 = 1234 px after integer division.
        final int cFullFillHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 9 / 14;
        layout.setMinimumWidth(cFullFillWidth);
        layout.setMinimumHeight(cFullFillHeight);
        TextView clean = (TextView) layout.findViewById(R.id.clean);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        final ImageView user_head = (ImageView) layout.findViewById(R.id.user_head);
        // Loads the head image into the avatar view in circular form.
        GlideUtils.loadCircleImage(mContext, head, user_head);

        TextView user_name = (TextView) layout.findViewById(R.id.user_name);
        user_name.setText(name);
        TextView red_type = (TextView) layout.findViewById(R.id.red_type);
        // A type other than "1" or "2", or null, leaves the text from the layout unchanged.
        if (type != null) {
            if ("1".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            } else if ("2".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            }
        }
        TextView red_beizhu = (TextView) layout.findViewById(R.id.red_beizhu);
        red_beizhu.setText(beizhu);
        final ImageView red_open = (ImageView) layout.findViewById(R.id.red_open);
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping open does not close the dialog; closing is left to the caller through
                // the returned Dialog or to the clean button.
                mOnAlertOkImage.onOkImageClick(red_open);
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * The private constructor keeps the class to its static methods.
     */
    private MyAlertDialogManages() {
    }

}
