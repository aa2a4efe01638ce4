/*
 * Discovery tab: each entry opens a screen, and the circle entry shows a marker for the current
 * user's unread CircleNums records from local storage. init picks between a count badge for unread
 * records whose type is not 36 and an avatar with a news marker for type-36 records. setCircleNum
 * lets other code change the same three views. Scanning checks camera permission on API 23 and
 * above, launches the scanner with request code 333, and onActivityResult routes the scanned text
 * by its first character.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.activities.CircleActivity;
import com.velrodex.easy.wowo.uis.activities.CommonScanActivity;
import com.velrodex.easy.wowo.uis.activities.FriendDetailActivity;
import com.velrodex.easy.wowo.uis.activities.GroupDetailsActivity;
import com.velrodex.easy.wowo.uis.activities.PayActivity;
import com.velrodex.easy.wowo.uis.activities.ShakeActivity;
import com.velrodex.easy.wowo.uis.activities.ShangChenActivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment {

    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;
    @BindView(R.id.yaoyiyao_layout)
    LinearLayout yaoyiyao;
    @BindView(R.id.nearby_layout)
    LinearLayout nearby;
    @BindView(R.id.scan_layout)
    LinearLayout scan;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView find_news;
    @BindView(R.id.img_friend)
    ImageView imgFriend;
    /**
     * Request code for the camera permission request; onRequestPermissionsResult matches on it.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private boolean photopermiss = true;

    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Unread ("0") records for the current user split by type: this query takes every type
        // except 36, the next one takes only 36.
        List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");
        List<CircleNums> circleNumses2 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");
        // The count badge wins: with 3 non-36 unread records the badge shows "3" and the avatar
        // stays hidden even if type-36 records exist.
        if (circleNumses == null || circleNumses.size() == 0) {
            if (circleNumses2.size() > 0) {
                // Uses the avatar URL of the last record the query returned.
                CircleNums circleNums = circleNumses2.get(circleNumses2.size() - 1);
                String faceimgurl = circleNums.getFromuserimgurl();

                GlideUtils.loadHeadCircularImage(getActivity(), faceimgurl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }

        } else {
            find_num.setText(circleNumses.size() + "");
            find_num.setVisibility(View.VISIBLE);
            find_news.setVisibility(View.GONE);
            imgFriend.setVisibility(View.GONE);
        }


    }

    /**
     * Type 1 updates the avatar and news marker, type 2 the count badge; any other type changes
     * nothing.
     */
    public void setCircleNum(int nums, int type) {
        switch (type) {
            case 1:
                // A visible count badge takes precedence, so a type-1 update is ignored while it
                // shows.
                if (find_num.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (nums != 0) {
                    // nums only decides whether to look; the avatar itself comes from the last
                    // unread type-36 record in local storage.
                    List<CircleNums> circleNumses2 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");
                    if (circleNumses2.size() > 0) {
                        CircleNums circleNums= circleNumses2.get(circleNumses2.size() - 1);
                        String faceimgurl = circleNums.getFromuserimgurl();
                        GlideUtils.loadHeadCircularImage(getActivity(), faceimgurl,imgFriend);
                        imgFriend.setVisibility(View.VISIBLE);
                        find_news.setVisibility(View.VISIBLE);
                    } else {
                        imgFriend.setVisibility(View.GONE);
                        find_news.setVisibility(View.GONE);
                    }

                } else {
                    imgFriend.setVisibility(View.GONE);
                    find_news.setVisibility(View.GONE);
                }
                break;
            // A count update hides the avatar and news marker before setting the badge, so the two
            // never show together from this path.
            case 2:
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
                if (nums != 0) {
                    find_num.setVisibility(View.VISIBLE);
                    find_num.setText(nums + "");
                } else {
                    find_num.setVisibility(View.GONE);
                }
                break;
        }
        if (find_num != null) {

        }
    }

    @Override
    @OnClick({R.id.circle_layout, R.id.yaoyiyao_layout, R.id.nearby_layout, R.id.scan_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_layout:
                startActivity(CircleActivity.class);
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.nearby_layout:
                startActivity(ShangChenActivity.class);
                break;
            case R.id.scan_layout:
                // Below API 23 no runtime permission is needed, so the scanner opens at once with
                // the same extras and request code as the permission path.
                if (Build.VERSION.SDK_INT >= 23) {
                    getPersimmions();
                } else {
                    Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 333);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                // Only result code 256 is handled. data and its "destid" extra must be non-null;
                // a text shorter than two characters is refused.
                if (resultCode == CommonScanActivity.RESULT_SCAN) {
                    String str = data.getStringExtra("destid");
                    if (str.length() < 2) {
                        showToast("无法识别的二维码");
                        break;
                    }

                    // The first character picks the action and the first two characters are
                    // skipped; for example "a:42" gives typeStr "a" and destid "42".
                    String destid = str.substring(2);
                    String typeStr = str.substring(0, 1);
                    // "a" opens a friend's details with the numeric id and type 0.
                    if (typeStr.equals("a")) {

                        Bundle bundle = new Bundle();
                        // A destid that is not a number is refused.
                        try {
                            bundle.putLong("id", Long.parseLong(destid));
                        } catch (NumberFormatException e) {
                            showToast("无法识别的二维码");
                            break;
                        }
                        bundle.putInt("type", 0);
                        startActivity(FriendDetailActivity.class, bundle);
                        Log.e("AAAAAAAAAAAAA", "hhhhhhhhhhhhhhhhhhhhhhh");
                    } else if (typeStr.equals("b")) {
                        String fromid = App.getInstance().myuserid;
                        PGService.getInstance().getGroupById(destid, fromid)
                                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                    @Override
                                    public void onNext(ImGroupEntivity groupEntivity) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("groupSeri", groupEntivity);
                                        bundle.putLong("groupid", groupEntivity.getId());
                                        startActivity(GroupDetailsActivity.class, bundle);
                                    }

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(getActivity(), "网络异常");
                                    }
                                });
                    } else if (typeStr.equals("c")) {
                        // "c" and "d" both open PayActivity with destid as an unparsed string,
                        // under extra "money" for "c" and "paymoney" for "d".
                        Intent payintent = new Intent(getActivity(), PayActivity.class);
                        payintent.putExtra("money", destid);
                        startActivity(payintent);
                    } else if (typeStr.equals("d")) {
                        Intent payintent = new Intent(getActivity(), PayActivity.class);
                        payintent.putExtra("paymoney", destid);
                        startActivity(payintent);
                    } else {
                        // Any other prefix is opened as a link when the full scanned text, not
                        // destid, contains "http" anywhere.
                        if (str.contains("http")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(str);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            showToast("无法识别的二维码");
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * android6.0以上动态获取权限
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // When the camera is already granted the scanner starts at once and the list stays empty,
        // so no request is made; otherwise the flow continues in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (addPermission(permissions, "android.permission.CAMERA")) {
                Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                intent.putExtra("ScanMode", 512);
                startActivityForResult(intent, 333);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 权限判断和申请
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Adds the permission and returns false when it is not granted; when it is granted it
        // returns true.
        boolean isAll = true;
        // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            isAll = false;
        }
        return isAll;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Seeded as denied, so a result without a camera entry, such as the empty arrays
                // of an interrupted request, does not open the scanner.
                perms.put("android.permission.CAMERA", PackageManager.PERMISSION_DENIED);
                // Entries from the result overwrite the seeded value, so a granted camera entry
                // replaces the denial.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // On denial a dialog points the user to the permission settings and the scanner is
                // not opened.
                if (PackageManager.PERMISSION_GRANTED != perms.get("android.permission.CAMERA")) {
                    ToolsUtils.showDialog(getContext(), "请在权限管理中允许本应用获取相机拍照权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {
                        }
                    });
                    photopermiss = false;
                } else {
                    // On grant the scanner starts with request code 333, so its result comes back
                    // through onActivityResult like the direct path.
                    Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 333);
                    photopermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
