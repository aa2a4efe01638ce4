/*
 * Shows nearby users ordered by their distance from the device's current position. On API 23+ it
 * first asks for fine-location permission, then gets a fix through the AMap location client. The
 * first successful fix stops the client, saves lat/lnt to shared preferences, requests the nearby
 * list and uploads the position. Each response is sorted by distance and appended to both the
 * shown list and the full list, then split by sex into two lists. The popup menu on the right-hand
 * icon copies one of these lists into the adapter. An empty-state text replaces the list whenever
 * the chosen set is empty.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.NearbyEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.NearbyAdapter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseSwipeBackActivity implements AMapLocationListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nonearby)
    TextView tvnonearby;
    /**
     * Built over the nearbys list object itself, so the filters change nearbys in place and call
     * notify rather than passing the adapter a new list.
     */
    private NearbyAdapter adapter;
    /**
     * Rows the adapter shows; getnearby appends to it and each menu entry replaces its contents.
     */
    private List<NearbyEntivity.ListBean> nearbys = new ArrayList<>();
    /**
     * The three source lists are filled only in getnearby and are never cleared here, so every
     * response adds to them.
     */
    private List<NearbyEntivity.ListBean>  alldatas =new ArrayList<>();//全部所有的数据
    private List<NearbyEntivity.ListBean>  wumendatas =new ArrayList<>();//全部美女的数据
    private List<NearbyEntivity.ListBean>  mandatas =new ArrayList<>();//全部帅哥的数据

    @BindView(R.id.right)
    ImageView right;

    /**
     * Sent as the page parameter; nothing in this class changes it from 1.
     */
    private int pageNo = 1;
    @Override
    public int getContentViewId() {
        return R.layout.activity_nearby;
    }

    @Override
    protected String getTitleText() {
        return "同城人";
    }

    /**
     * Created once by initMenu during initViews; onViewClicked relies on it already existing.
     */
    PopupWindow popupWindow;
    /**
     * Reuses the friend-detail popup layout and relabels its three entries as male-only,
     * female-only and show-all. The window is 120dp wide and focusable. Each entry dismisses the
     * popup, then either shows the empty text when its source list is empty or copies that list
     * into nearbys and refreshes.
     */
    public void initMenu(){
        View popupView = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        popupWindow = new PopupWindow(popupView, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background is set so that tapping outside the window dismisses it;
        // without a background, older platform versions do not dismiss on outside touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView tv_remark = (TextView) popupView.findViewById(R.id.tb_remark);
        TextView tv_addtoback = (TextView) popupView.findViewById(R.id.tb_addtoback);
        TextView tv_dele = (TextView) popupView.findViewById(R.id.tb_delete);
        tv_remark.setText("只看男");
        tv_addtoback.setText("只看女");
        tv_dele.setText("显示全部");
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //筛选出数据来显示
                if(mandatas.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    nearbys.clear();
                    nearbys.addAll(mandatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
            }
        });
        tv_addtoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(wumendatas.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    nearbys.clear();
                    nearbys.addAll(wumendatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
            }
        });
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(alldatas.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    nearbys.clear();
                    nearbys.addAll(alldatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The adapter and the filters share this one list instance.
        adapter = new NearbyAdapter(this, nearbys);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);




        ToolsUtils.getSf(this,"lat");
        ToolsUtils.getSf(this,"lnt");
        // From API 23 the permission must be granted at runtime, so locating starts from the
        // permission path; below that it starts directly here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPersimmions();
        }else{
            showProgress("正在获取您当前的位置");
            getlocation();
        }
        initMenu();


    }
    /**
     * Requests page pageNo of users near the given coordinates for the current user id. On error
     * it only hides the progress, so the list and the empty-state views stay as they were.
     */
    private void getnearby(String lat,String lnt){

        PGService.getInstance().getnearby(lat,lnt,""+pageNo,App.getInstance().myuserid).subscribe(new AbsAPICallback<NearbyEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(NearbyEntivity nearbyEntivity) {
                if(nearbyEntivity!=null){
                    // Sorts nearest first. For each comparison the comparator reads the device's
                    // own position back from the preferences written in onLocationChanged and
                    // parses all six coordinates with Double.valueOf. A missing or non-numeric
                    // value therefore throws NumberFormatException out of the sort. Example: if o1
                    // is 1.2 away and o2 is 0.4 away, Double.compare returns a positive value and
                    // o2 is placed first.
                    Collections.sort(nearbyEntivity.getList(), new Comparator<NearbyEntivity.ListBean>() {
                        @Override
                        public int compare(NearbyEntivity.ListBean o1, NearbyEntivity.ListBean o2) {

                            String longitude1 = o1.getLongitude();
                            String latitude1 = o1.getLatitude();
                            String latitude2 = o2.getLatitude();
                            String longitude2 = o2.getLongitude();

                            String mylat = ToolsUtils.getSf(NearbyActivity.this,"lat");
                            String mylnt = ToolsUtils.getSf(NearbyActivity.this,"lnt");
                            Double mylat1 = Double.valueOf(mylat);
                            Double mylnt1 = Double.valueOf(mylnt);
                            Double lat1 = Double.valueOf(latitude1);
                            Double lnt1 = Double.valueOf(longitude1);
                            Double lat2= Double.valueOf(latitude2);
                            Double lnt2= Double.valueOf(longitude2);

                           // getDistance takes longitude before latitude for each point, and both
                           // calls follow that order.
                           double distance1= ToolsUtils.getDistance(mylnt1,mylat1,lnt1,lat1);
                            double distance2= ToolsUtils.getDistance(mylnt1,mylat1,lnt2,lat2);

                            return  Double.compare(distance1, distance2);
                        }
                    });

                    // The sorted page is added to both the shown list and the full list before the
                    // adapter is refreshed.
                    nearbys.addAll(nearbyEntivity.getList());
                    alldatas.addAll(nearbyEntivity.getList());
                    adapter.notifyDataSetChanged();
                    // Walks the whole of nearbys and matches sex against the male and female
                    // string resources. Rows whose sex is empty or matches neither resource appear
                    // only under show-all.
                    for (int i=0;i<nearbys.size();i++){
                        String sex = nearbys.get(i).getSex();
                        if(!TextUtils.isEmpty(sex)){
                            if(sex.equals(getResources().getString(R.string.male))){
                                mandatas.add(nearbys.get(i));
                            }else if(sex.equals(getResources().getString(R.string.female))){
                                wumendatas.add(nearbys.get(i));
                            }
                        }
                    }
                }
                // This check also runs when the response is null, in which case it reflects
                // whatever nearbys already held.
                if(nearbys.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
                hideProgress();
            }
        });
    }

    /**
     * The back icon finishes the page. The right icon opens the popup below itself, shifted 70dp
     * to the left and 12dp down.
     */
    @OnClick({R.id.pre_v_back,R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));
                break;
        }
    }

    /**
     * Only non-null results with error code 0 are used. A failed fix shows a toast and logs the
     * code and message, and the client keeps retrying at its interval. A successful fix stops the
     * client, so the list is fetched once for each getlocation call.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                Log.i("info","定位成功=="+amapLocation.getLatitude()+"  "+amapLocation.getLongitude());
                // Stopped before anything else, so that later interval fixes do not fetch and
                // append the list again.
                mlocationClient.stopLocation();
               HashMap<String,String> map=new HashMap<>();
                map.put("lat",amapLocation.getLatitude()+"");
                map.put("lnt",amapLocation.getLongitude()+"");
                // Must be saved before getnearby runs, because the sort comparator reads these
                // keys.
                ToolsUtils.saveSf(this,map);
                hideProgress();
                showProgress("正在查询附近的人");
                getnearby(amapLocation.getLatitude()+"",amapLocation.getLongitude()+"");

                // Uploads the current position for this user; both the result and any error are
                // ignored.
                PGService.getInstance().uplocation(amapLocation.getLatitude()+"",amapLocation.getLongitude()+"",App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {

                    }
                });


            } else {
                //定位失败
                showToast("位置信息获取失败");
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
    /**
     * Both stay null until getlocation runs; onDestroy checks the client for null for that reason.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    /**
     * Each call creates a new client that reports to onLocationChanged in high-accuracy mode,
     * requesting fixes every 2000 ms until stopLocation is called.
     */
    public void  getlocation(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The client is released only if it was created, which does not happen while the permission is
     * still denied.
     */
    @Override
    protected void onDestroy() {
        hideProgress();
        nearbys.clear();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Request code that onRequestPermissionsResult matches to recognise this request.
     */
    private static final int     SDK_PERMISSION_REQUEST = 127;
    /**
     * If fine location is already granted, locating starts at once and the list stays empty, so no
     * request is made. Otherwise the permission is requested and locating starts later from
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    protected void getPersimmions() {

        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位权限
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showProgress("正在获取您当前的位置");
                getlocation();
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            }
        }
    }
    /**
     * Returns true only when the permission is already granted. Otherwise it adds the permission
     * to the list and returns false, and both rationale branches behave the same way.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // 如果应用没有获得对应权限,则添加到列表
        // 注意:shouldShowRequestPermissionRationale用户选择了禁止不再询问后返回false,多次点击禁用后,在次弹出权限申请对话框为不可点击状态
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
                return false;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }
    /**
     * Puts each returned permission and its result into a map. A denial shows a dialog whose
     * button does nothing, and the page stays without data. A grant shows the progress and starts
     * locating.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Pre-filled as denied, so a result that lacks this permission, such as empty
                // arrays, is treated as denied and locating does not start.
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
                // The two arrays are indexed together, so they are expected to be the same length,
                // as the platform supplies them.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                    ToolsUtils.showDialog(this,"请在权限管理中允许本应用获取定位权限","",
                            "知道了",null,new ToolsUtils.DialogpositiveCLicklistener(){
                                @Override
                                public void onclick() {

                                }
                            });

                } else {
                    showProgress("正在获取您当前的位置");
                    getlocation();
                }
                break;
            }
            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
