/*
 * Shows a swipeable full-screen pager of images from a URL list passed by intent. When a circle
 * feed item is passed, it rebuilds that list from the item's comma-separated images and adds
 * praise, comment and detail controls. ImageAdapter builds each page by loading the URL into a
 * PhotoView with Glide; a tap posts finish, and a long press downloads the original on a
 * background thread, scans it for a QR code and posts an EventCode. The activity is registered on
 * EventBus from onCreate to onDestroy: getResult turns that EventCode into a dialog to save the
 * image or act on the code, and onFinish handles string events for closing and for download
 * results. The static choseimgurl carries the pressed URL from the adapter to those handlers.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CommontsEntity;
import com.velrodex.easy.wowo.entities.EventCode;
import com.velrodex.easy.wowo.entities.FeedPraisesEntity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.MyDialog;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看器
 */
public class ImagePagerActivity extends BaseSwipeBackActivity {

    private static final String TAG = "ImagePagerActivity";
    /**
     * Page index to open, read from the position extra (0 when absent) and applied only after the
     * adapter is set.
     */
    private int startPos;
    /**
     * Index of the page now shown; it starts at startPos, is updated by onPageSelected, and is the
     * adapter entry the delete action removes.
     */
    private int changeposition;
    /**
     * Mode from the tag extra, 0 when absent: 1 reveals the delete controls, 21 reveals the
     * tv_change view, and other values reveal neither.
     */
    private int intenttag;
    private List<View> guideViewList = new ArrayList<>();
    private LinearLayout guideGroup;
    private TextView mTvSize;
    /**
     * URLs counted for the page labels; filled from the intent, then replaced by a new list when a
     * circle item is present.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Extra keys shared by the starter methods and getIntentData, so both sides must use the same
     * constants.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";
    public static final String INTENT_TAG = "tag";

    /**
     * Size of the centered placeholder added to each page; it comes from the intent, or from the
     * screen size when a circle item is present.
     */
    public ImageSize imageSize;

    /**
     * Feed item from the circlebean extra, which neither starter method sets; when it is null, the
     * praise, detail and title setup in initViews is skipped.
     */
    private MyCircleItem.ListBean circleItem;


    @BindView(R.id.bt_parise)
    TextView btParise;
    @BindView(R.id.bt_comment)
    TextView btComment;
    @BindView(R.id.img_prasise)
    ImageView imgPrasise;
    @BindView(R.id.img_pinlun)
    ImageView imgPinlun;
    @BindView(R.id.tv_parise)
    TextView tvParise;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tvtext)
    TextView tvtext;
    @BindView(R.id.detail_layout)
    RelativeLayout detailLayout;
    @BindView(R.id.parise_layout)
    LinearLayout pariseLayout;
    @BindView(R.id.pinglun_layout)
    LinearLayout pinglunLayout;
    @BindView(R.id.dtail)
    RelativeLayout dtail;
    @BindView(R.id.activity_title)
    RelativeLayout activityTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;

    @BindView(R.id.title_nums)
    TextView titleNums;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.delete_layout)
    RelativeLayout deleteLayout;

    private ImageAdapter mAdapter;
    /**
     * Praise and comment counts start at -1 and get real values only from a circle item's lists;
     * afterwards each successful praise, unpraise or comment moves them by one.
     */
    private int parise = -1;

    private int commems = -1;

    /**
     * Copies the list into an ArrayList because putStringArrayListExtra accepts only that type; no
     * tag is added, so getIntentData reads 0 and shows neither delete nor change controls.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    /**
     * Same as the other starter but adds the tag extra, for example 1 to show the delete controls
     * or 21 to show the tv_change view.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize, int tag) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.putExtra(INTENT_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_imagepager;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Display size in pixels from the default display, stored statically each time initViews runs.
     */
    static int Window_width;
    static int Window_height;

    /**
     * Reads the launch extras into fields and sets control visibility from the tag; it touches
     * bound views, so it must run after those views are bound.
     */
    private void getIntentData() {
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        changeposition = startPos;
        intenttag = getIntent().getIntExtra(INTENT_TAG, 0);
        if (intenttag == 1) {
            imgDelete.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else if (intenttag == 21) {
            tvChange.setVisibility(View.VISIBLE);
        }
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imgUrls.addAll(stringArrayListExtra);

        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // The cast requires the circlebean extra, when present, to be a MyCircleItem.ListBean.
        circleItem = (MyCircleItem.ListBean) getIntent().getSerializableExtra("circlebean");

    }


    /**
     * Wraps the normal dispatch so that an exception thrown while a touch reaches the views is
     * printed and the event is reported as not handled, rather than propagating.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = false;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }

    /**
     * The circle-item branch rebuilds imgUrls before the adapter is created, because setDatas
     * copies the list at that moment and later changes to imgUrls do not reach the pages.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        mTvSize = (TextView) findViewById(R.id.tvsize);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Window_width = wm.getDefaultDisplay().getWidth();
        Window_height = wm.getDefaultDisplay().getHeight();
        getIntentData();

        // Without a circle item, the intent's URL list and image size are used unchanged.
        if (circleItem != null) {

            String userId = circleItem.getUserId();

            long circleuserId = Long.parseLong(userId);

            ImFriendEntivity friendById = ToolsUtils.getMyFriendForId(circleuserId);
            // The detail area shows when the poster is a friend of the current user or is the
            // current user.
            if (friendById != null | userId.equals(App.getInstance().myuserid)) {
                dtail.setVisibility(View.VISIBLE);
            } else {
                dtail.setVisibility(View.GONE);
            }
            activityTitle.setVisibility(View.VISIBLE);
            String createTime = circleItem.getCreateTime();
            String feedImgs = circleItem.getFeedImgs();
            String feedText = circleItem.getFeedText();
            List<FeedPraisesEntity> imFeedPraises = circleItem.getImFeedPraises();
            List<CommontsEntity> imFeedComments = circleItem.getImFeedComments();
            imgUrls = new ArrayList<>();

            // Splits the comma-separated image string: u1,u2 gives two pages, u1 alone gives one,
            // and an empty string gives zero pages, so the labels read 1/0.
            if (!StringUtils.isEmpty(feedImgs)) {
                if (feedImgs.contains(",")) {
                    String[] splitimg = feedImgs.split(",");
                    for (int i = 0; i < splitimg.length; i++) {
                        imgUrls.add(splitimg[i]);
                    }
                } else {
                    imgUrls.add(feedImgs);
                }
            }
            // The placeholder spans the full screen width and the screen height less 95 dp, in
            // pixels.
            imageSize = new ImageSize(ScreenUtil.getScreenWidth(ImagePagerActivity.this), ScreenUtil.getScreenHeight(ImagePagerActivity.this) - ScreenUtil.dp2px(95));
            parise = imFeedPraises.size();
            commems = imFeedComments.size();

            tvParise.setText(imFeedPraises.size() + "");
            tvComment.setText(imFeedComments.size() + "");
//        顶部显示时间
            String time = TimeUtil.getAllTime(Long.parseLong(createTime));
            // The formatted time is split on spaces; the first part goes to the year view and the
            // second to the time view, so the format needs at least one space.
            String[] split = time.split(" ");
            tvYear.setText(split[0]);
            tvTime.setText(split[1]);

            if (!StringUtils.isEmpty(feedText)) {
                tvtext.setVisibility(View.VISIBLE);
                tvtext.setText(feedText);
            }
            boolean ispraise = false;


            // Looks for the current user's id among the praises; a match sets the button to its
            // cancel text and filled icon, and the click handler later reads that text to choose
            // between praise and unpraise.
            if (imFeedPraises.size() > 0) {
                for (int i = 0; i < imFeedPraises.size(); i++) {
                    FeedPraisesEntity imFeedPraisesBean = imFeedPraises.get(i);
                    String praiseUserId = imFeedPraisesBean.getUserId();
                    if (praiseUserId.equals(App.getInstance().myuserid)) {
                        ispraise = true;
                        break;
                    }
                }

            }
            if (ispraise) {
                btParise.setText(getResources().getString(R.string.cancel));
                imgPrasise.setBackgroundResource(R.drawable.parise_ed);
            } else {
                btParise.setText(App.getInstance().getResources().getString(R.string.praise));
                imgPrasise.setBackgroundResource(R.drawable.parise_nomal);
            }


        }
        // The adapter keeps its own copy of the URLs from setDatas, and later removals act on that
        // copy.
        mAdapter = new ImageAdapter(this);
        mAdapter.setDatas(imgUrls);
        mAdapter.setImageSize(imageSize);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps changeposition and both labels in step with the visible page; for page index 2
            // of 5 the labels read 3/5.
            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: ==" + position);
                changeposition = position;
                titleNums.setText((position + 1) + "/" + imgUrls.size());
                mTvSize.setText((position + 1) + "/" + imgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // For startPos 0 the pager is already on that page, so no selection callback fires, and
        // the labels are therefore set directly here.
        viewPager.setCurrentItem(startPos);
        titleNums.setText((startPos + 1) + "/" + imgUrls.size());
        mTvSize.setText((startPos + 1) + "/" + imgUrls.size());
    }


    /**
     * Receives every String posted on the bus while registered, including this class's own posts.
     * finish closes the page. Exactly 文件已经存在 shows the already-present toast, text containing
     * storage shows the saved toast, and 0 shows the failure toast. Strings such as 点赞, TTT or
     * 删除图片_3 match none of the tests and show nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        Log.i("info", "下载完毕==" + event);
        //关闭图片
        if (event.equals("finish")) {
            finish();
        } else if (event != null && !event.equals("0")) {
            if (event.equals("文件已经存在")) {
                ToolsUtils.showToast(this, getString(R.string.tupianyijincunzai));
            } else if (event.contains("storage")) {
                ToolsUtils.showToast(this, getString(R.string.baocunchenggong) + getString(R.string.wenjianbaocunchenggong));
            }
        } else {
            ToolsUtils.showToast(this, getString(R.string.baocunshibai));
        }

    }

    /**
     * This registration pairs with the unregister in onDestroy, and between the two, bus events
     * reach onFinish and getResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    String chosepath;

    /**
     * Static so the static adapter's long-press handler can hand the pressed URL to the save
     * handlers; it is shared by every instance of this activity.
     */
    private static String choseimgurl;

    @OnClick({R.id.pre_v_back, R.id.parise_layout, R.id.pinglun_layout, R.id.detail_layout, R.id.img_delete, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.parise_layout:
//                点赞
                if (circleItem != null) {
                    String feedId = circleItem.getFeedId();
                    String praiseText = btParise.getText().toString();
                    Log.i("info", "====feedid==" + feedId);
                    // The button's current text decides the call: the praise label sends a praise,
                    // and any other text sends a removal. On success the label and icon flip and
                    // the count moves by one, for example from 3 to 4.
                    if (App.getInstance().getResources().getString(R.string.praise).equals(praiseText)) {
//                        点赞
                        PGService.getInstance()
                                .getparise(App.getInstance().myuserid, feedId)

                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, "点赞失败");
                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                           btParise.setText(getResources().getString(R.string.cancel));
                                           imgPrasise.setBackgroundResource(R.drawable.parise_ed);

                                            parise++;
                                            tvParise.setText(parise + "");
                                            EventBus.getDefault().post("点赞");
                                        }
                                    }
                                });
                    } else {//取消赞
                        PGService.getInstance().delparise(feedId, App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, "取消失败");
                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                        btParise.setText(App.getInstance().getResources().getString(R.string.praise));
                                        imgPrasise.setBackgroundResource(R.drawable.parise_nomal);

                                        parise--;
                                        tvParise.setText(parise + "");
                                        EventBus.getDefault().post("点赞");
                                    }
                                });
                    }
                }
                break;
            // Opens the comment screen with request code 333; onActivityResult raises the comment
            // count when that screen returns result 111.
            case R.id.pinglun_layout:
                Bundle bundle = new Bundle();
                bundle.putString("feedid", circleItem.getFeedId());
                bundle.putString("replayid", circleItem.getUserId());
                startActivityForResult(CommentActivity.class, 333, bundle);

                break;
            case R.id.detail_layout:
                if (circleItem != null) {
                    String feedId = circleItem.getFeedId();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("feedid", feedId);
                    startActivity(CirclealldetailActivity.class, bundle1);
                }
                break;
            case R.id.img_delete:
                ToolsUtils.showDialog(this, "确认要删除此图片吗?", getResources().getString(R.string.cancel), App.getInstance().getResources().getString(R.string.delete), null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {
                        //        删除图片
                        String[] split = titleNums.getText().toString().split("/");
                        // Removal goes through the adapter's own list, and because getItemPosition
                        // returns POSITION_NONE, notifyDataSetChanged rebuilds every page so the
                        // removed image disappears.
                        if (mAdapter.getDatas().size() > 0) {
                            mAdapter.getDatas().remove(changeposition);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Current and total come from the title label: 3/5 gives current 3 and
                        // total 5, so the posted event is 删除图片_3 and the title becomes 1/4.
                        String current = split[0];
                        String total = split[1];
                        EventBus.getDefault().post("删除图片_" + current);
                        Log.i(TAG, "onViewClicked: ==" + current);
                        // total is the count before this deletion, so 1 means none is left.
                        int size = Integer.parseInt(total);
                        if (size == 1) {
                            finish();
                        }
                        // finish only schedules the close, so with a total of 1 this line still
                        // runs and sets the title to 1/0.
                        titleNums.setText("1/" + (size - 1));
                        showToast("已删除当前图片");
                    }
                });
                break;
            // Posts TTT on the bus and then closes; this activity's own onFinish also receives TTT
            // and ignores it.
            case R.id.tv_change:
                EventBus.getDefault().post("TTT");
                finish();
                break;
        }
    }

    /**
     * Only request 333 with result 111 counts as a new comment, and any other result leaves the
     * count as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 && resultCode == 111) {//评论成功
            showToast("评论发布成功");
            commems++;
            tvComment.setText(commems + "");
        }
    }

    /**
     * Streams oldPath into newPath through a byte buffer and returns a File for the copy; returns
     * null when the source does not exist or when any step throws, for example because the target
     * folder is missing.
     */
    public File copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    bytesum += length; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
                return new File(newPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID. With no row, it inserts one for an existing file and returns the
     * inserted URI, or returns null when the file does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Returns true only when the text after the last dot ends with .GIF, .gif or .Gif: x.Gif gives
     * true, while x.gIf and x.jpg give false. For a path with no dot, lastIndexOf returns -1,
     * substring throws, and the catch yields false.
     */
    public static boolean get_wenjian_type(String path) {
        try {
            String substring = path.substring(path.lastIndexOf("."));
            if (substring.endsWith(".GIF") || substring.endsWith(".gif") || substring.endsWith(".Gif")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * 图片浏览适配器
     */
    private static class ImageAdapter extends PagerAdapter {

        private Context context;
        private ImageSize imageSize;
        private LayoutInflater inflater;
        private List<String> datas = new ArrayList<>();
        /**
         * Reassigned on each page built, so it holds only the placeholder of the page instantiated
         * last.
         */
        private ImageView smallImageView = null;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends the given items and ignores null, so the caller's list and this one can change
         * independently afterwards.
         */
        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas.addAll(datas);
            }
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged
         * and recreate it, which the delete action relies on to refresh after removing an item.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Builds one page. The inflated root is cast to FrameLayout, so item_pager_image needs a
         * FrameLayout root. A centered placeholder sized by imageSize and a centered spinner are
         * stacked on it before Glide loads the URL into the PhotoView.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            if (view != null) {
                final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                final String imgurl = datas.get(position);
                if (imageSize != null) {
                    smallImageView = new ImageView(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                    layoutParams.gravity = Gravity.CENTER;
                    smallImageView.setLayoutParams(layoutParams);
                    smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((FrameLayout) view).addView(smallImageView);

                }
                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(layoutParams);
                ((FrameLayout) view).addView(loading);
                // Caches the decoded resource on disk, shows load_error on failure and skips the
                // fade; thumbnail(0.1f) first shows a copy at one tenth of the target size.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.mipmap.load_error)
                        .dontAnimate();
                loading.setVisibility(View.VISIBLE);
                // Both callbacks only hide the spinner and return false, so Glide still places the
                // result or error drawable in the view.
                Glide.with(context.getApplicationContext()).load(imgurl).apply(options).thumbnail(0.1f).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);

                // A long press stores the URL in choseimgurl and scans the full-size image off the
                // main thread, since future.get blocks until the download ends.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ImagePagerActivity.choseimgurl = imgurl;
                        // 在后台下载原图并尝试识别其中的二维码
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // downloadOnly at SIZE_ORIGINAL fetches the source file into
                                    // Glide's cache, and the future yields that cached file.
                                    FutureTarget<File> future = Glide.with(context)
                                            .load(imgurl)
                                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                    File cacheFile = future.get();
                                    String path = cacheFile.getPath();
                                    Result result = decodeBarcodeRGB(path);
                                    // Code 1 carries the decoded text, while code 0 with empty
                                    // text covers both no code and a failed download, so getResult
                                    // still offers saving in either case.
                                    if (result != null) {
                                        Log.i(TAG, "run: " + result.getText() + "\n");
                                        EventBus.getDefault().post(new EventCode("1", result.getText()));

                                    } else {
                                        EventBus.getDefault().post(new EventCode("0", ""));
                                    }
                                } catch (InterruptedException e) {
                                    EventBus.getDefault().post(new EventCode("0", ""));
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    EventBus.getDefault().post(new EventCode("0", ""));
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        // Returning true consumes the long press.
                        return true;
                    }
                });
                // Any tap on the photo posts finish, which onFinish turns into closing the
                // activity.
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        Log.i("info", "=========" + "点击了");
                        EventBus.getDefault().post("finish");
                    }
                });
                // Index 0 puts the page first among the container's children; the returned view
                // also serves as the page key that isViewFromObject compares.
                container.addView(view,0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * The adapter saves and restores no pager state, so pages are always rebuilt from datas.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    /**
     * Holds a plain width and height in pixels; it is Serializable so putExtra can carry it in an
     * Intent and getIntentData can cast it back.
     */
    public static class ImageSize implements Serializable {

        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

/**
 * Clears the list and leaves the bus before the base class tears down, so no later bus event
 * reaches this finished activity.
 */
@Override
protected void onDestroy() {
        guideViewList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        }
    /**
     * Runs on the main thread for each EventCode: code 1 offers saving and acting on the code, and
     * any other code offers saving only. The cases match literal labels, so they fire only while
     * the dialog strings resolve to that same text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(final EventCode eventcode) {
        if (eventcode.getCode().equals("1")) {
            MyDialog.ShowDialog(ImagePagerActivity.this, "", new String[]{getString(R.string.savetolocal), getString(R.string.shibieerweima)}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String result) {

                    switch (result) {
                        case "保存到本地":
                            Log.i("info", "保存到本地" + choseimgurl);
                            // An existing local file at the chosen path counts as already saved;
                            // the break leaves the switch and skips the download.
                            File file = new File(choseimgurl);
                            try {
                                if (file.exists()) {
                                    ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.yibaocun));
                                    break;
                                }
                            } catch (Exception e) {
                            }
                            Thread thread;
                            // Only URLs without storage are downloaded, on a new thread, and the
                            // string returned by HttpAssist.fileDown is posted for onFinish to
                            // read. URLs containing storage get the cannot-download toast.
                            if(!choseimgurl.contains("storage")) {
                                thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s = HttpAssist.fileDown(choseimgurl, 1314, null);
                                        EventBus.getDefault().post(s);

                                    }
                                });
                                thread.start();
                            }else{
                                ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.canotdown));
                            }

                            break;
                        case "识别图中二维码":
                            // 二维码内容：首字符为类型，从第三个字符起为 id 或金额
                            String str = eventcode.getText();
                            // Texts shorter than two characters are rejected before the substrings
                            // are taken. A text of exactly two characters gives an empty destid,
                            // which for type a fails parsing and shows the same toast.
                            if (str == null || str.length() < 2) {
                                showToast(getString(R.string.bunengshibiecode));
                                break;
                            }
                            // For a text such as a-42, typeStr is a and destid is 42, and type a
                            // then opens the user screen with id 42 and type 0.
                            String destid = str.substring(2);
                            String typeStr = str.substring(0, 1);
                            if (typeStr.equals("a")) {
//                                加好友、查看用户信息
                                long friendId;
                                try {
                                    friendId = Long.parseLong(destid);
                                } catch (NumberFormatException e) {
                                    showToast(getString(R.string.bunengshibiecode));
                                    break;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", friendId);
                                bundle.putInt("type", 0);
                                startActivity(FriendDetailActivity.class, bundle);
                            } else if (typeStr.equals("b")) {
//                                加群
                                final String fromid = App.getInstance().myuserid;

                                showProgress(getString(R.string.getdetails));
                                // Type b looks up the group with the current user's id and opens
                                // its details on success; the progress dialog is hidden in both
                                // outcomes.
                                PGService.getInstance().getGroupById(destid, fromid)
                                        .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                    @Override
                                    public void onNext(ImGroupEntivity groupEntivity) {
                                        hideProgress();

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("groupSeri", groupEntivity);
                                        bundle.putLong("groupid", groupEntivity.getId());
                                        startActivity(GroupDetailsActivity.class, bundle);
                                    }

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        hideProgress();

                                        ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.netiserror));
                                    }
                                });
                            } else if (typeStr.equals("c")) {
                                // Type c passes destid to the pay screen as money and type d as
                                // paymoney, unparsed in both cases.
                                Intent payintent = new Intent(ImagePagerActivity.this, PayActivity.class);
                                payintent.putExtra("money", destid);
                                startActivity(payintent);
                            } else if (typeStr.equals("d")) {
                                Intent payintent = new Intent(ImagePagerActivity.this, PayActivity.class);
                                payintent.putExtra("paymoney", destid);
                                startActivity(payintent);
                            } else {
                                // Any other text containing http is opened as a URI with a VIEW
                                // intent; the whole text is used, including its first character.
                                if (str.contains("http")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(str);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    showToast(getString(R.string.bunengshibiecode));
                                }


                            }
                            break;
                        default:
                            break;
                    }


                }
            });
        } else {
            // Without a code, only saving is offered, and the save steps are the same as in the
            // two-option case.
            MyDialog.ShowDialog(ImagePagerActivity.this, "", new String[]{getString(R.string.savetolocal)}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String result) {

                    switch (result) {
                        case "保存到本地":
                            Log.i("info", "保存到本地" + choseimgurl);
                            File file = new File(choseimgurl);
                            try {
                                if (file.exists()) {
                                    ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.yibaocun));
                                    break;
                                }
                            } catch (Exception e) {
                            }
                            if (!choseimgurl.contains("storage")){

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String s = HttpAssist.fileDown(choseimgurl, 1314, null);
                                    EventBus.getDefault().post(s);
                                }
                            }).start();
                            } else {
                                ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.canotdown));
                            }
                            break;
                        default:
                            break;
                    }


                }
            });
        }
    }

    /**
     * Decodes the file at full resolution (inSampleSize 1) and scans it; an empty path or a file
     * that cannot be decoded gives null.
     */
    public static Result decodeBarcodeRGB(String path) {
        Result result;
        if (TextUtils.isEmpty(path)) {
            result = null;
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // A file that is not a picture holds no code.
            if (bitmap == null) {
                return null;
            }
            result = decodeBarcodeRGB(bitmap);
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Copies every ARGB pixel into an int array for ZXing's luminance source, binarizes it with
     * HybridBinarizer and runs the QR reader; no code, a checksum error and a format error all
     * give null. A 1080 by 1920 image needs 2,073,600 ints, about 8.3 MB.
     */
    public static Result decodeBarcodeRGB(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return result;
    }
}
