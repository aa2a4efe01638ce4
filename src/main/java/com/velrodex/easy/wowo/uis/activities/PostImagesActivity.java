package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImageEntity;
import com.velrodex.easy.wowo.entities.SendCircleEntivity;
import com.velrodex.easy.wowo.listeners.OnRecyclerItemClickListener;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.PostArticleImgAdapter;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.OnMulitClicklistener;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.hys.utils.AppUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PostImagesActivity extends BaseSwipeBackActivity implements TextWatcher {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ok)
    TextView ok;
    private static final String TAG = "PostImagesActivity";
    private ArrayList<String> dragImages = new ArrayList<>();
    public static final String FILE_DIR_NAME = "com.kuyue.wechatpublishimagesdrag";
    public static final String FILE_IMG_NAME = "images";
    /**
     * Counts entries of files, not images. A new tile is appended only while the size is below
     * this, so the list tops out at nine images with no tile.
     */
    public static final int IMAGE_SIZE = 9; //限定图片数量
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<String> files = new ArrayList<>();
    private PostArticleImgAdapter postArticleImgAdapter;
    private RecyclerView rcvImg;
    private ItemTouchHelper itemTouchHelper;
    private Context mContext;
    private String plusPath;
    private static final int SDK_PERMISSION_REQUEST = 333333;
    /**
     * Both flags start true and change only in onRequestPermissionsResult; the grid click handler
     * checks them before opening the picker.
     */
    private boolean writepermiss = true;
    private boolean photopermiss = true;
    private TextView tv;
    /**
     * Written on the upload worker thread; null there means the upload failed.
     */
    private ImageEntity upload;
    private AlertDialog alertDialog;
    /**
     * Request code passed to the picker; onActivityResult ignores results carrying any other code.
     */
    private static int CHOSE_PICS = 1111;
    private static final int REQUEST_IMAGE = 1002;
    private int choseposition;

    /**
     * Requests permissions first, then builds the add-tile URI by appending the drawable's integer
     * resource id after the package name. That tile is the first entry, so the grid starts with
     * only the add button.
     */
    private void initData() {
        getPersimmions();
        mContext = getApplicationContext();
        plusPath = "android.resource://" + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/" + R.drawable.post_add_pic;
        files.add(plusPath);
    }


    private void initView() {
        // Registration lets getevent receive String events; onDestroy removes it.
        EventBus.getDefault().register(this);
        rcvImg = (RecyclerView) findViewById(R.id.rcv_img);
        tv = (TextView) findViewById(R.id.tv);
        etContent.addTextChangedListener(this);
        initRcv();
    }


    /**
     * Receives every String event, including the success message this screen posts itself, but
     * acts only on ones containing the delete marker. For "_3", index 2 is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(String string) {
        if (string.contains("删除图片")) {
            // The event string carries "_" followed by the 1-based number of the image to remove,
            // and only the part after the first "_" is parsed.
            String s = string.split("_")[1];
            int position = Integer.parseInt(s) - 1;
            files.remove(position);
            // If the list was full (nine images, no tile), removing one leaves an image last, so
            // the tile is restored. Otherwise the tile is already last and stays.
            if (!files.get(files.size() - 1).contains("android.resource://")) {
                files.add(plusPath);
            }
            postArticleImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The grid uses four vertical columns; long clicks do nothing, and plain clicks open either
     * the picker or the pager.
     */
    private void initRcv() {
        postArticleImgAdapter = new PostArticleImgAdapter(PostImagesActivity.this, files);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Camera is checked before storage; each failing branch asks again and shows a
                // toast instead of opening anything.
                if (!photopermiss) {
                    getPersimmions();
                    showToast("请先允许本应用获取相机权限！");
                } else if (!writepermiss) {
                    getPersimmions();
                    showToast("请先允许本应用读取文件权限！");
                } else {
                    if (files.get(vh.getAdapterPosition()).contains("android.resource://")) {
                        // files includes the tile, so 10 - size is the number of images still
                        // allowed. With three images plus the tile, size is 4 and up to six more
                        // can be picked, for nine in all.
                        ToolsUtils.chosePics(PostImagesActivity.this, CHOSE_PICS, 10 - files.size(), false, true);
                    } else {
                        //选择的是图片而不是加号
                        List<String> scanPics = new ArrayList<>();
                        // The pager gets image paths only. Because the tile is always last, the
                        // clicked adapter position is also the right start index in scanPics.
                        for (int i = 0; i < files.size(); i++) {
                            if (!files.get(i).contains("android.resource://")) {
                                scanPics.add(files.get(i));
                            }
                        }
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(rcvImg.getMeasuredWidth(), rcvImg.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(PostImagesActivity.this, scanPics, vh.getAdapterPosition(), imageSize, 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == CHOSE_PICS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                Log.i(TAG, "onActivityResult: " + images.toString());
                if (images.size() > 0) {
                    try {
                        for (int i = 0; i < images.size(); i++) {
                            final String imgpath = images.get(i).path;
                            final File imgFile = new File(imgpath);
                            Log.i(TAG, "onActivityResult: " + imgFile.exists());
                            Log.i("info", "选择的图片路劲==" + imgpath);
                            if (imgFile.exists()) {
                                // Every compression runs on its own; a failure shows a toast and
                                // that image is simply not added.
                                Luban.with(PostImagesActivity.this)
                                        .load(imgFile)                     //传人要压缩的图片
                                        .setCompressListener(new OnCompressListener() { //设置回调

                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                Log.i("info", "文件长度2==" + file.length());
                                                // Each success removes the trailing tile, appends
                                                // the compressed path and re-adds the tile while
                                                // there is room. With seven images plus the tile (8
                                                // entries), one success gives 9 entries with the
                                                // tile; the next gives nine images and no tile.
                                                if (files.get(files.size() - 1).contains("android.resource://")) {
                                                    files.remove(files.size() - 1);
                                                }
                                                files.add(file.getPath());
                                                if (files.size() < IMAGE_SIZE) {
                                                    files.add(plusPath);
                                                }
                                                postArticleImgAdapter.notifyDataSetChanged();
                                                // Only counts images; any text is ignored here, but
                                                // one image alone is enough to allow posting.
                                                if (files.size() > 1) {
                                                    ok.setEnabled(true);
                                                    ok.setAlpha(1.0f);
                                                } else {
                                                    ok.setEnabled(false);
                                                    ok.setAlpha(0.5f);
                                                }

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                showToast("图片压缩失败");
                                            }
                                        }).launch();
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onActivityResult: e", e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        initData();
        ok.setVisibility(View.VISIBLE);
        ok.setAlpha(0.5f);
        ok.setEnabled(false);
        ok.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                boolean empty = StringUtils.isEmpty(etContent.getText().toString().trim());
                // files holds at least the add tile, so one entry means no image.
                if (files.size() <= 1 & empty == true) {
                    showToast("发布的内容不能为空");
                } else if (files.size() > 1) {
                    showProgress("正在发布");
                    // HttpAssist.upload returns its result directly, so the upload and the posting
                    // that follows run off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<File> myfile = new ArrayList<File>();
                            for (int i = 0; i < files.size(); i++) {
                                // The add tile is skipped so only real image files are uploaded.
                                if (!files.get(i).contains("android.resource://")) {
                                    myfile.add(new File(files.get(i)));
                                }
                                Log.i("info", "filepath===" + files.get(i));
                            }
                            upload = HttpAssist.upload(myfile);
                            StringBuffer sb = new StringBuffer("");
                            if (upload == null) {
                                Log.i("info", "图片上传失败");
                                hideProgress();
                                showToast("图片上传失败");
                            } else {
                                List<String> info = upload.getData().getInfo();
                                // Joins the returned strings with commas and no trailing comma.
                                // ["a","b","c"] gives "a,b,c", and a single entry gives "a".
                                for (int q = 0; q < info.size(); q++) {
                                    sb.append(info.get(q));
                                    if (info.size() > 1) {
                                        if (q != info.size() - 1) {
                                            sb.append(",");
                                        }
                                    }
                                }
                                sendCircle(sb.toString());
                            }
                        }
                    }).start();
                } else {
                    sendCircle("");
                }
            }
        });
    }

    /**
     * The confirm button finishes the screen and the cancel button only closes the dialog. The
     * confirm button is recoloured after show(), because an AlertDialog's buttons exist only once
     * it is shown.
     */
    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.outedit);
        builder.setPositiveButton(R.string.backto, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red5));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("".equals(etContent.getText().toString().trim()) && files.size() <= 1) {
                finish();
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        if ("".equals(etContent.getText().toString().trim()) && files.size() <= 1) {
            finish();
        } else {
            showBackDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no events reach the screen after this point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_post_images;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String trim = etContent.getText().toString().trim();
        boolean canPost = !"".equals(trim) | files.size() > 1;
        if (canPost == true) {
            ok.setEnabled(true);
            ok.setAlpha(1.0f);
        } else {
            ok.setEnabled(false);
            ok.setAlpha(0.5f);
        }
    }

    /**
     * Posts the comma-joined image string, the current user id and the untrimmed text.
     * Synchronized on the activity, so overlapping calls run one at a time. On a non-null reply it
     * shows a toast, posts the success event for other subscribers and finishes; an API error
     * hides the progress dialog and leaves the screen open.
     */
    private synchronized void sendCircle(String images) {
        PGService.getInstance().postcircle(images, App.getInstance().myuserid, etContent.getText().toString()).subscribe(new AbsAPICallback<SendCircleEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast("发布失败");
                hideProgress();
            }

            @Override
            public void onNext(SendCircleEntivity sendCircleEntivity) {
                    if (sendCircleEntivity!=null){
                        showToast("发布成功");
                        EventBus.getDefault().post("发布成功");
                        hideProgress();
                        hideProgress();
                        finish();
                    }
            }
        });
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Below API 23 nothing is requested. Otherwise any ungranted storage and camera
        // permissions are requested together in one dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 读取sd卡权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {

            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }

        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // A permission goes into the request list whenever it is not granted. It returns true when
        // it is already granted or a rationale is due.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    writepermiss = false;
                } else {
                    writepermiss = true;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    photopermiss = false;
                } else {
                    photopermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
