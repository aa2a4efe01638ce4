/*
 * Provides the shared input bar and media-sending flow of a group chat screen, while subclasses do
 * the actual sending and record loading through the abstract methods at the end. onCreate
 * registers with EventBus, finds the views, wires every input listener in init and then requests
 * runtime permissions; init also computes the last page of stored history and calls loadRecords.
 * The voice, emoji, "more" and text-field listeners switch the bottom area between text, voice,
 * emoji keyboard and extras panel, and record the mode in the shared int state. Panel entries
 * start cameras, pickers and helper activities under fixed request codes; onActivityResult turns
 * their results into compressed images, video entities with thumbnails, files, locations or AA
 * data and passes them to the matching send method. The permission flags, imageUri and
 * mCurrentPhotoFile link those launches to their results, and getTbub builds the ImMessage records
 * that subclasses store.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.GroupName;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.uis.adapters.ExpressionAdapter;
import com.velrodex.easy.wowo.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.wowo.uis.widgets.ExpandGridView;
import com.velrodex.easy.wowo.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.wowo.uis.widgets.MediaManager;
import com.velrodex.easy.wowo.utils.FileSaveUtil;
import com.velrodex.easy.wowo.utils.ImageCheckoutUtil;
import com.velrodex.easy.wowo.utils.KeyBoardUtils;
import com.velrodex.easy.wowo.utils.MIUIUtils;
import com.velrodex.easy.wowo.utils.PictureUtil;
import com.velrodex.easy.wowo.utils.SmileUtils;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.view.CopyEditText;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.VideoCompress;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class ChatGroupBaseActivity extends BaseSwipeBackActivity implements TextWatcher {
    /**
     * request code for request permission
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Used as the request code when the red-packet screen is started from panel entry 4.
     */
    private static final int RESULT_RED_PACKET_SEND = 101;
    public CopyEditText mEditTextContent;
    /**
     * Cleared in onNewIntent together with pagelist and imageList, so a reused activity starts
     * with empty message lists before init reloads them.
     */
    public List<ImMessage> tblist = new ArrayList<>();
    public BQMMSendButton sendBtn;
    public ImageView emoji;
    public ImageView voiceIv;
    /**
     * Index of the last history page, found by getPages(number) in init; with number fixed at 15
     * per page, 31 stored messages give page 2.
     */
    public int page = 0;
    public int number = 15;
    public List<ImMessage> pagelist = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * Public list position; nothing in this class reads or writes it.
     */
    public int position;
    /**
     * Emoji resource names "f1".."f40" from getExpressionRes(40); init must fill it before
     * getGridChildView reads it.
     */
    private List<String> reslist;
    public View activityRootView;//总的布局
    public ImGroupEntivity mGroupEntivity;

    // 表情键盘
    public BQMMKeyboard bqmmKeyboard;
    /**
     * Last image file prepared for sending; written on the main thread in onActivityResult and on
     * a worker thread in showDialog.
     */
    private File mCurrentPhotoFile;//照相机拍照得到的图片
    /**
     * Together with destid this forms the uniqueness key used by getPages, e.g. fromid "0" and
     * destid 123 give "0__123".
     */
    public String fromid = "0";
    public long destid = 0;
    /**
     * Last emoji bitmap decoded in the expression grid; it is recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Bottom input mode set by the listeners in init: 0 for text or voice, 1 while the emoji
     * keyboard is opened, 2 while the extras panel is opened.
     */
    public int state = 0;
    private Toast mToast;
    public ImageView mess_iv;
    /**
     * Threshold of 100 * 1024 = 102400 used when deciding whether a picked image needs the
     * background recompression in showDialog.
     */
    private static final int IMAGE_SIZE = 100 * 1024;
    public ChatBottomViews2 tbbv;

    public static final int REFRESH = 0x11;
    public static final int REFRESH_FANYI = 0x12;
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    public static final int PULL_TO_WEIDU_DOWN = 0x122;
    public boolean isDown = false;
    //底层显示的区域
    public ViewStub viewStubbottom;
    public Button btAudio;
    /**
     * Permission flags start as true and are only updated by onRequestPermissionsResult; the panel
     * handlers check them before starting the camera, the video recorder or the storage file
     * picker.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private boolean CAN_CAMERA = true;
    private boolean CAN_RECORD_AUDIO = true;
    /**
     * Height of the navigation bar area as reported by ScreenUtil, measured once in init.
     */
    public int bottomStatusHeight = 0;
    private Uri imageUri;  //图片的保存路径的Uri

    // 回车键发送消息
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate and is undone in onDestroy; the string "1111"
        // is then posted to every subscriber of the default bus.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post("1111");
        // findView must run before init, because init sets listeners on and reads the views it
        // finds.
        findView();
        init();
        // Asked last, so the flags stay at their default true until the user answers.
        getPersimmions();
        Log.i("info", "onCreate: 跳转" + System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // All cached lists are emptied before the new intent is applied, so loadRecords, called
        // again from init, fills them from scratch.
        pagelist.clear();
        imageList.clear();
        //从新创建的时候把数据清除，调用数据的时候，会完全的请求一遍数据，避免重复
        tblist.clear();
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent return the new extras during getTitleText and
        // init.
        setIntent(intent);
        getTitleText();
        init();
    }

    @Override
    protected void onDestroy() {
        // Audio playback is stopped and released, the pending toast is cancelled and the EventBus
        // registration from onCreate is removed before the base class tears down.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        EventBus.getDefault().unregister(this);
        if (bitmap != null){
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Runs once from onCreate; the view ids come from the layout the subclass sets.
     */
    protected void findView() {
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (CopyEditText) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        sendBtn = (BQMMSendButton) findViewById(R.id.send_btn);
        btAudio = (Button) findViewById(R.id.bt_audio);
        bqmmKeyboard = (BQMMKeyboard) findViewById(R.id.chat_msg_input_box);
        viewStubbottom = (ViewStub) findViewById(R.id.viewstub_bottomviews);
        // Inflating the stub first puts its layout into the hierarchy, which is where the extras
        // panel found as tbbv comes from.
        viewStubbottom.inflate();
        tbbv = (ChatBottomViews2) findViewById(R.id.other_lv);
    }

    /**
     * Called from onCreate and again from onNewIntent; each call replaces the listeners,
     * recomputes page and reloads records.
     */
    protected void init() {
        // 表情选择和语音输入切换
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles voice mode by whether the hold-to-talk button is hidden: entering it
                // hides the text field, both panels, the send button and the soft keyboard;
                // leaving it restores the text field and keyboard, and shows the send button
                // instead of the more icon only if text is already typed.
                state = 0;
                if (btAudio.getVisibility() == View.GONE) {
                    emoji.setImageResource(R.mipmap.emoji);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    mEditTextContent.setVisibility(View.GONE);
                    bqmmKeyboard.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    btAudio.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    sendBtn.setVisibility(View.GONE);
                    mess_iv.setVisibility(View.VISIBLE);
                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    btAudio.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    String content = mEditTextContent.getText().toString();
                    if (content.length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Opens or closes the extras panel; opening hides the soft keyboard and shows the panel
        // after 80 ms, closing hides the panel and brings the keyboard back.
        mess_iv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                }
            }
        });

        // 照片，文件夹，拍照等
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int from) {
                // Each panel entry starts its screen with a request code that onActivityResult
                // dispatches on: 66 camera, 2 album, 6 location, 5230 video recorder, 9 AA, 10
                // read-delete image, 13 collection, 101 red packet.
                switch (from) {
                    case 0:
                        // 拍摄的代码
                        if (!CAN_CAMERA) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                                Toast.makeText(ChatGroupBaseActivity.this, R.string.premission_no_open_please_set_open_photo_permission, Toast.LENGTH_SHORT).show();
                            } else {
                                String state = Environment.getExternalStorageState();
                                if (Environment.MEDIA_MOUNTED.equals(state)) {  //如果内存卡是好的
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The photo is named by the current time in milliseconds and
                                    // placed at the root of external storage; imageUri keeps its
                                    // location for request code 66.
                                    String pathImage = System.currentTimeMillis() + ".jpg";
                                    String path = Environment.getExternalStorageDirectory() + "/" + pathImage;
                                    imageUri = Uri.fromFile(new File(path));
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(intent, 66);
                                } else {
                                    showToast(getResources().getString(R.string.please_inspect_memory_card));
                                }
                            }
                        }
                        break;
                    case 2:
                        // 相册文件夹
                        ToolsUtils.chosePics2(ChatGroupBaseActivity.this,
                                2,
                                9,
                                false,
                                false);
                        break;
                    case 4:
                        // 发红包
                        Bundle bundler = new Bundle();
                        // The group id is passed so the red-packet screen knows the target group.
                        bundler.putLong("destid", destid);
                        startActivityForResult(SendRedPackageGroupActivity.class, RESULT_RED_PACKET_SEND, bundler);
                        break;
                    case 6:
                        // 地址定位模块
                        Intent intent = new Intent(ChatGroupBaseActivity.this, LocationActivity.class);
                        // The tag "group" is passed to the location screen; its answer arrives as
                        // request code 6 with district, street, number, poi, picture and
                        // coordinates.
                        intent.putExtra("tag", "group");
                        startActivityForResult(intent, 6);
                        break;
                    case 7:
                        // 打开选择文件夹
                        filepickerchose();
                        break;
                    case 8:
                        // Recording video needs both camera and audio permission; a missing one
                        // re-requests permissions and shows a toast.
                        if (!CAN_CAMERA) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!CAN_RECORD_AUDIO) {
                                getPersimmions();
                                showToast("请先允许本应用获取拍照、录像权限！");
                            } else {
                                // The result comes back under REQUEST_CODE_FOR_RECORD_VIDEO with
                                // the recorded path in "intent_extra_video_path".
                                VideoInputActivity.startActivityForResult(ChatGroupBaseActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                            }
                        }

                        break;
                    case 9:
                        // AA收款模块
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case 10:
                        // 开灵
                        ToolsUtils.chosePics(ChatGroupBaseActivity.this,
                                10,
                                1,
                                false,
                                true);
                        break;
                    case 14:
                        // 发送骰子
                        sendshaizi();
                        break;
                    case 13:
                        // 收藏
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 2);
                        bundle.putLong("destid", destid);
                        // mGroupEntivity must be set before this entry is tapped, since its mark
                        // name is read here.
                        bundle.putString("markname", mGroupEntivity.getMarkName());
                        startActivityForResult(CollectionActivity.class, 13, bundle);
                        break;
                    default:
                        break;
                }
            }
        });

        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the emoji keyboard after closing the extras panel; the keyboard
                // appears 80 ms after the soft keyboard is hidden, as the extras panel does.
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                }
            }
        });

        // Builds two emoji pages: the first holds f1..f27, the second f28..f40, each followed by
        // the delete entry.
        reslist = getExpressionRes(40);
        List<View> views = new ArrayList<>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);

        // Tapping the text field returns to mode 0 and closes both panels, restoring the default
        // icons.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
            }
        });

        bottomStatusHeight =  ScreenUtil.getBottomStatusHeight(ChatGroupBaseActivity.this);

        // page must be computed before loadRecords, which runs right after it.
        page = (int) getPages(number);
        loadRecords();
    }



    /**
     * 选择本地文件并发送，图片按图片发送
     */
    private void filepickerchose() {

        // Single-file selection rooted at /mnt, limited to the twelve listed extensions.
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[12];
        properties.extensions[0] = ".txt";
        properties.extensions[1] = ".png";
        properties.extensions[2] = ".jpg";
        properties.extensions[3] = ".gif";
        properties.extensions[4] = ".jpeg";
        properties.extensions[5] = ".bmp";
        properties.extensions[6] = ".apk";
        properties.extensions[7] = ".mp3";
        properties.extensions[8] = ".mp4";
        properties.extensions[9] = ".pdf";
        properties.extensions[10] = ".db";
        properties.extensions[11] = ".aac";


        FilePickerDialog filedialog = new FilePickerDialog(this, properties);
        filedialog.setTitle("选择文件");
        filedialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        filedialog.setPositiveBtnName(getResources().getString(R.string.ok));
        filedialog.show();
        // The listener is attached after show; it only acts when at least one path is returned.
        filedialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                Bitmap bitmap;
                if (files != null) {
                    if (files.length > 0) {
                        Log.i("info", "选择的文件路径==" + files[0]);
                        try {
                            // The extension is the text after the last dot, lower-cased:
                            // "/mnt/sdcard/a.PNG" gives "png" and is sent as an image; with no dot
                            // lastIndexOf is -1, so the whole path is compared and the file goes
                            // to sendFile.
                            String end = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                            if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                                    || end.equals("jpeg") || end.equals("bmp")){
                                // Images are downscaled, rotated according to the source file,
                                // re-encoded as JPG through bitmapToFileJPG and sent only if that
                                // file exists.
                                bitmap = PictureUtil.getSmallBitmap(files[0]);//bitmap是原图
                                bitmap = PictureUtil.reviewPicRotate(bitmap, files[0]);
                                File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, files[0]);
                                if (mCurrentPhotoFile.exists()) {
                                    int size = ImageCheckoutUtil.getImageSize(bitmap);
                                    sendImage(mCurrentPhotoFile);
                                }else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            }else {
                                sendFile(files[0]);
                            }
                        }catch (Exception e){
                            // Any failure in reading, converting or sending only shows a toast.
                            showToast("文件选择失败");
                        }
                    }
                }
            }
        });
    }


    /**
     * 通过系统文件选择器选择文件
     */
    private void filechose() {
        // On the two system names MIUIUtils reports as "sys_miui" or "sys_emui" a generic chooser
        // is used without the storage flag check; other systems need the storage flag and use
        // ACTION_OPEN_DOCUMENT from API 19 on. Both return under request code 7.
        if (MIUIUtils.getSystem().equals("sys_miui") || MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                startActivityForResult(Intent.createChooser(intent, ""), 7);
            }
        } else {
            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT < 19) {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    intent.setType("*/*");//设置类型
                    startActivityForResult(intent, 7);
                } else {
                    showToast(getResources().getString(R.string.no_SD_card));
                }
            }
        }

    }


    /**
     * 计算当前会话记录的页数
     *
     * @param number 每页条数
     * @return
     */
    public long getPages(int number) {
        // Counts stored messages with the same uniqueness key and returns the zero-based index of
        // the last page: count 30 with number 15 gives 2, minus 1 for the exact multiple, so 1;
        // count 31 gives 2; count 0 gives 0.
        String uniqueness = fromid + "__" + destid;
        long count = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{uniqueness});
        long page = count / number;
        if (page > 0 && count % number == 0) {
            page = page - 1;
        }
        return page;
    }

    /**
     * Request code for the video recorder, matched in onActivityResult.
     */
    public final static int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;

    /**
     * 6.0检测是否有权限，没有则申请
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Below API 23 nothing is requested and all flags keep their value; otherwise every
        // permission not yet granted is requested in one batch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();

            // The return values are ignored; only the list filled by addPermission matters.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }

            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
            }

            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Adds the permission to the list whenever it is not granted, whether or not a rationale
        // should be shown, and returns false; it returns true only when already granted.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                // denied once before: asked again, or it could never be granted here
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * 根据申请结果记录存储、相机和录音权限
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Storage, audio and camera start as granted, and answered results overwrite them;
                // an empty answer therefore leaves all three flags true. Location results are
                // stored but not turned into a flag.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int z = 0; z < permissions.length; z++) {
                    perms.put(permissions[z], grantResults[z]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                } else {
                    CAN_WRITE_EXTERNAL_STORAGE = true;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    CAN_CAMERA = false;
                } else {
                    CAN_CAMERA = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;

                } else {
                    CAN_RECORD_AUDIO = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 加载记录下拉刷新
     */
    protected void downLoad() {
        // Loads records on a new background thread, only while isDown is false, so loadRecords
        // must be able to run off the main thread.
        if (!isDown) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }).start();
        }
    }

    /**
     * Writes the bitmap as PNG at quality 100 to the external storage root under the given name;
     * any failure is logged and null is returned, so callers must check the result.
     */
    public File bitmapToFile(Bitmap bitmap, String ImagName) {
        String filename;
        File file;
        try {
            filename = Environment.getExternalStorageDirectory() + "";
            file = new File(filename, ImagName);
            FileOutputStream fileOutStr = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    fileOutStr);
            fileOutStr.flush();
            fileOutStr.close();
        } catch (Exception error) {
            error.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Media picker answers request code 2 with result code 19901026 and a "select_result"
        // list; type 1 entries are images and type 3 videos, all others are ignored.
        if (requestCode==2 && resultCode==19901026) {
            ArrayList<Media> selectlist = data.getParcelableArrayListExtra("select_result");
            for (int i = 0; i < selectlist.size(); i++) {
                Media media = selectlist.get(i);
                final String path = media.path;
                if (media.mediaType==1) {
                    // Each image is compressed with Luban and sent from onSuccess; compression
                    // errors are dropped, so a failed image is silently not sent.
                    Luban.with(ChatGroupBaseActivity.this)
                            .load(new File(path))                     //传人要压缩的图片
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();    //启动压缩
                }
                else if (media.mediaType==3){
                    String outputDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    //压缩输出路径
                    String[] split = path.split("/");
                    final String destPath = outputDir + "/" + split[split.length-1];

                    VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            // After compression the first frame becomes the thumbnail, stored at
                            // the external storage root, and the duration in milliseconds from the
                            // metadata is put into setVedioSize.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(destPath);
                            Bitmap bitmap = media.getFrameAtTime();

                            String saveToPath = destPath.substring(0, destPath.lastIndexOf("/"));
                            String imgname = System.currentTimeMillis() + ".jpg";
                            String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                            File f = new File(urlpath);
                            if (f.exists()) {
                                f.delete();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(f);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                                out.close();
                                bitmap.recycle();
                                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                media.release();
                                int vedioLength = Integer.parseInt(duration);
                                VedioEntity vedioEntity = new VedioEntity();
                                vedioEntity.setVedioPath(destPath);
                                vedioEntity.setVedioSize(vedioLength);
                                vedioEntity.setVedioBitmappath(urlpath);
                                sendVedio(vedioEntity);
                            } catch (FileNotFoundException e) {
                                showToast("视频路径获取失败");
                                e.printStackTrace();
                            } catch (Exception e) {
                                showToast("视频处理失败");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail() {
                            showToast("视频压缩失败");
                        }

                        @Override
                        public void onProgress(float percent) {
                        }
                    });
                }
            }

        } else if (resultCode == Activity.RESULT_OK) {
            // Any successful result closes the extras panel and resets its icon before the
            // request-specific handling.
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 66:
                    // Resolves the camera output Uri to a path; if the downscaled bitmap cannot be
                    // made, the original file is used unchanged.
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(path);//bitmap是原图
                        if (bitmap==null){
                            assert path != null;
                            mCurrentPhotoFile = new File(path);
                        }else {
                            mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                        }
                        assert mCurrentPhotoFile != null;
                        if (mCurrentPhotoFile.exists()) {
                            int size = ImageCheckoutUtil.getImageSize(bitmap);
                            // Images above 102400 by getImageSize are recompressed in the
                            // background by showDialog instead of being sent here.
                            if (size > IMAGE_SIZE) {
                                // 比较图片的大小
                                showDialog(path, false);
                                break;
                            }
                            sendImage(mCurrentPhotoFile);
                        }else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_FOR_RECORD_VIDEO: {
                    // The recorded video is sent as is; its duration comes from the metadata and
                    // its first frame is saved as the thumbnail before sendVedio is called.
                    final String path_vedio = data.getStringExtra("intent_extra_video_path");
                    final String appName = getPackageName();
                    File dir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
                    // Creates a folder named after the package at the external storage root if it
                    // does not exist yet.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    MediaMetadataRetriever mymedia = new MediaMetadataRetriever();
                    mymedia.setDataSource(path_vedio);
                    String time = mymedia.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Bitmap bitmap = mymedia.getFrameAtTime();
                    String saveToPath = path_vedio.substring(0, path_vedio.lastIndexOf("/"));
                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                    File f = new File(urlpath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        mymedia.release();
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(path_vedio);
                        vedioEntity.setVedioSize(Integer.parseInt(time));
                        vedioEntity.setVedioBitmappath(urlpath);
                        sendVedio(vedioEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        showToast("视频路径获取失败");
                        e.printStackTrace();
                    } catch (Exception e) {
                        showToast("视频路径获取失败");
                        e.printStackTrace();
                    }
                    break;
                }
                case 6:
                    String district = data.getStringExtra("dis");
                    String street = data.getStringExtra("ste");
                    String streetNum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poi = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat",0.0);
                    double lut = data.getDoubleExtra("lut",0.0);
                    StringBuffer strb = new StringBuffer("");
                    // The address joins the non-empty parts in the order district, street, number,
                    // poi with no separator: "A", "", "5", "P" give "A5P". All four extras must be
                    // present, since each is compared with equals.
                    if(!district.equals("")){
                        strb.append(district);
                    }
                    if(!street.equals("")){
                        strb.append(street);
                    }
                    if(!streetNum.equals("")){
                        strb.append(streetNum);
                    }
                    if(!poi.equals("")){
                        strb.append(poi);
                    }
                    String addr = strb.toString();
                    sendLocation(pic,addr,lat,lut);
                    break;
                case 7:
                    if (data != null) {
                        Uri fileurl = data.getData();
                        try {
                            // The content Uri is turned into a file path and sent; any exception
                            // is swallowed, so nothing is sent and no message is shown.
                            String realFilePath = ToolsUtils.getRealFilePath(ChatGroupBaseActivity.this, fileurl);
                            sendFile(realFilePath);
                        } catch (Exception e) {
                        }
                    }
                    break;

                case 9:
                    // The AA form returns four strings, passed unchanged to sendAAcollection.
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                    break;
                case 10:
                    // 开灵
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Each chosen image is downscaled and re-encoded, then its original is
                    // reloaded to measure it; size / 8 / 1024 is compared with 102400, so
                    // getImageSize must exceed 838860800 before showDialog is used, otherwise
                    // sendReadDelete gets the prepared file.
                    if (images.size() > 0) {
                               for (int i = 0; i < images.size(); i++) {
                                    String path1 = images.get(i).path;
                               try {
                                    Bitmap bitmap = PictureUtil.getSmallBitmap(path1);//bitmap是原图
                                    if (bitmap==null){
                                        assert path1 != null;
                                        mCurrentPhotoFile = new File(path1);
                                    }else {
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path1);
                                    }
                                    assert mCurrentPhotoFile != null;
                                    if (mCurrentPhotoFile.exists()) {
                                        bitmap = ImageCheckoutUtil.getLoacalBitmap(path1);
                                        int size = ImageCheckoutUtil.getImageSize(bitmap);
                                        if (size / 8f / 1024f > IMAGE_SIZE) {
                                            // 比较图片的大小
                                            showDialog(path1, true);
                                        } else {
                                            sendReadDelete(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.this_file_nonentity));
                                    }
                                    }catch (Exception e){
                                            e.printStackTrace();
                                      }
                        }
                    }
                    break;
                case 2:
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            String path2 = images.get(i).path;
                            Log.i("info","选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB="+path2);
                            File getfile = new File(path2);
                            if (getfile.exists()) {
                                // A path containing ".gif" anywhere is sent without compression;
                                // other images go through Luban and are sent from onSuccess, with
                                // errors dropped.
                                if (getfile.getPath().contains(".gif")) {
                                    sendImage(getfile);
                                }else {
                                    Luban.with(this)
                                            .load(getfile)                     //传人要压缩的图片
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    sendImage(file);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }
                                            }).launch();    //启动压缩
                                }

                            }else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            // A picker that answers RESULT_CODE_ITEMS instead of RESULT_OK gets the same handling as cases 10
            // and 2 above. The two copies must be changed together.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                switch (requestCode) {
                    case 10:
                        // 开灵
                        ArrayList<ImageItem> imagess = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (imagess.size() > 0) {
                            for (int i = 0; i < imagess.size(); i++) {
                                String path1 = imagess.get(i).path;
                                try {
                                    Bitmap bitmap = PictureUtil.getSmallBitmap(path1);//bitmap是原图
                                    if (bitmap==null){
                                        assert path1 != null;
                                        mCurrentPhotoFile = new File(path1);
                                    }else {
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path1);
                                    }
                                    assert mCurrentPhotoFile != null;
                                    if (mCurrentPhotoFile.exists()) {
                                        bitmap = ImageCheckoutUtil.getLoacalBitmap(path1);
                                        int size = ImageCheckoutUtil.getImageSize(bitmap);
                                        if (size / 8f / 1024f > IMAGE_SIZE) {
                                            // 比较图片的大小
                                            showDialog(path1, true);
                                        } else {
                                            sendReadDelete(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.this_file_nonentity));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case 2:
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                String path2 = images.get(i).path;
                                Log.i("info","选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB="+path2);
                                File getfile = new File(path2);
                                if (getfile.exists()) {
                                    if (getfile.getPath().contains(".gif")) {
                                        sendImage(getfile);
                                    }else {
                                        Luban.with(this)
                                                .load(getfile)                     //传人要压缩的图片
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        sendImage(file);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                }).launch();    //启动压缩
                                    }

                                }else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once and consumes the key, so the base class never sees
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Restores the default panel visibility and icons but leaves state unchanged.
     */
    protected void reset(){
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }

    /**
     * 调用底层短时间显示Toast
     */
    @Override
    public void showToast(String text) {
        // One Toast instance is reused, so a new message replaces the text of the shown one
        // instead of queueing another toast.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 消失Toast
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Builds one emoji page: page 1 takes the first 27 names, page 2 the rest, and both end with
     * "delete_expression"; any other page number gives a page with only the delete entry.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<>();
        if (i == 1) {
            list.addAll(reslist.subList(0, 27));
        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // The tapped name is used as a static String field of SmileUtils, read by
                    // reflection and turned into an emoji Spannable; a missing field throws and is
                    // swallowed below.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class<?> clz = Class.forName("com.velrodex.easy.wowo.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String oriContent = mEditTextContent.getText().toString();
                        int index = Math.max(mEditTextContent.getSelectionStart(), 0);
                        StringBuilder sBuilder = new StringBuilder(oriContent);
                        Spannable insertEmotion = SmileUtils.getSmiledText(ChatGroupBaseActivity.this, (String) field.get(null));
                        // sBuilder holds the text with the emoji inserted at the cursor, but it is
                        // only logged.
                        sBuilder.insert(index, insertEmotion);

                        String emojifilename = list.get(position);

                        // The mipmap with the same name, e.g. "f3", is decoded into the bitmap
                        // field and laid over the whole emoji text as an ImageSpan.
                        int resId = getResources().getIdentifier(emojifilename, "mipmap", getPackageName());
                        //获取res中的资源文件
                        bitmap = BitmapFactory.decodeResource(getResources(), resId);
                        ImageSpan imageSpan = new ImageSpan(ChatGroupBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sBuilder.toString());
                        spannableString.setSpan(imageSpan, 0, insertEmotion.toString().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        // The span is appended at the end of the text, and the cursor is then set
                        // to the old cursor index plus the emoji length.
                        mEditTextContent.append(spannableString);
                        mEditTextContent.setSelection(index + insertEmotion.length());
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            // Deletes backwards from the cursor: if the text since the last "[" is
                            // a SmileUtils key it is removed whole, otherwise one character goes;
                            // e.g. "ab[xy]" with cursor 6 removes "[xy]" when that is a key, or
                            // only "]" when it is not.
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * Returns names "f1" to "f" + getSum in order; 40 gives f1..f40 and 0 gives an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;

            reslist.add(filename);

        }
        return reslist;
    }


    /**
     * No dialog is shown. The image is recompressed on a worker thread and sendImage (or
     * sendReadDelete for a read-delete image) is called from that thread, so neither may require
     * the main thread. mCurrentPhotoFile is also written from that thread.
     */
    private void showDialog(String path, final boolean readDelete) {
        final String final_path = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // compressSizeImage shrinks the image before it is written again as JPG;
                    // failures are only logged, so nothing is sent and no message is shown.
                    Bitmap bitmap = PictureUtil.compressSizeImage(final_path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, final_path);
                    if (mCurrentPhotoFile.exists()) {
                        int size = ImageCheckoutUtil.getImageSize(bitmap);
                        if (readDelete) {
                            sendReadDelete(mCurrentPhotoFile);
                        } else {
                            sendImage(mCurrentPhotoFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 生成图片的保存路径
     *
     * @return
     */
    private String getSavePicPath() {
        // Builds a time-based .png path under the image_data folder of FileSaveUtil.SD_CARD_PATH;
        // a failure to create the folder is logged and the path is still returned.
        String pictureName;
        String filePath = FileSaveUtil.SD_CARD_PATH+"image_data/" ;

        // 之前是否存在路径，不存在则创建
        try {
            FileSaveUtil.createSDDirectory(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        pictureName = System.currentTimeMillis() + ".png";
        String picPath =filePath + pictureName;
        return picPath;
    }




    /**
     * Implemented by subclasses; sendImage and sendReadDelete may be called on the main thread,
     * from compression callbacks or from the showDialog worker thread, and loadRecords both from
     * init and from the downLoad thread.
     */
    protected abstract void withdrawMsg(long id);

    protected abstract void sendImage(File getfile);

    protected abstract void sendFile(String getfile);

    protected abstract void sendReadDelete(File mCurrentPhotoFile);
    protected abstract void sendVedio(VedioEntity vedioEntity);
    protected abstract void sendVoice(float voiceLength, String VoicePath);
    protected abstract void sendAAcollection(String nums, String money, String discrible ,String amt);
    /**
     * Called from init after page is set and from the thread started by downLoad.
     */
    protected abstract void loadRecords();
    protected abstract void sendMessage();
    protected abstract void sendshaizi();
    protected abstract void sendLocation(String pic,String addr,double lat, double lut);


    public static ImMessage getTbub(int version, int devType, int geoId,
                                         int type, String msgId, long fromId, int fromType, long destId,
                                         String content, int messageType, long sendTime, long receiveTime,
                                         int status, String filepath, String uniqueness, float voiceTime, String imageIconUrl,
                                         String fromname,String groupurl,String markName) {
        // Fills a new ImMessage from the arguments; ext holds the JSON of GroupName(groupurl,
        // markName), and markName is also stored as the group name.
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        // The formatted time is discarded here; only the raw sendTime is stored, below.
        returnTime(sendTime);
        tbub.setDevType(devType);
        tbub.setGroupName(markName);
        tbub.setUserVoiceTime(voiceTime);
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromId);
        tbub.setGroupUrl(groupurl);
        tbub.setFromType(fromType);
        GroupName groupName = new GroupName(groupurl,markName);
        Gson gson = new Gson();
        String json = gson.toJson(groupName);
        tbub.setExt(json);
        tbub.setFilePath(filepath);
        tbub.setDestid(destId);
        // Exactly the text "null" is stored as "null " with a trailing space; content itself must
        // not be null, since equals is called on it.
        tbub.setContent(content.equals("null") ? "null " : content);
        tbub.setMessageType(messageType);
        // A null or empty sender name falls back to the nickname of the current user from
        // ToolsUtils.getUser().
        if (fromname != null && !StringUtils.isEmpty(fromname)) {
            tbub.setFromname(fromname);
        } else {
            tbub.setFromname(ToolsUtils.getUser().getNickName());

        }
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setUniqueness(uniqueness);
        // Every message built here starts with send state 0.
        tbub.setSendState(0);
        tbub.setImageIconUrl(imageIconUrl);
        Log.e("群消息======","====设置消息 CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC==="+tbub.toString());

        return tbub;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long times) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; the result uses the default time zone.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//这时间格式是  年月日小时分钟
        String time = s.format(times);
        return time;
    }
}
