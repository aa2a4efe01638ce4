/*
 * Builds the panel that sits under the chat input, with three ViewPagers: one or two pages of
 * action buttons, a built-in emoji pager and a custom picture pager. The constructor reads the
 * page count attribute, inflates the layouts, wires the button listeners and then builds the emoji
 * pages. Button taps go to a HeadIconSelectorView.OnHeadIconClickListener as the integer codes
 * declared at the top. Emoji and picture taps go to OnbqclickLisenler. showBQ and hindBQ swap the
 * action panel for the emoji panel, and the two tab images swap between the emoji and picture
 * pagers. Both emoji and picture pages take their items from a list in slices of eight per page.
 */
package com.velrodex.easy.wowo.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.uis.adapters.BqAdapter;
import com.velrodex.easy.wowo.uis.adapters.FragmentAdapter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

//ChatEditText 下面平行的布局viewPager
public class ChatBottomViews extends LinearLayout {
    //拍照
    public static final int FROM_CAMERA = 0;
    //相册
    public static final int FROM_GALLERY = 2;
    //常用语
    public static final int FROM_PHRASE = 3;
    //红包
    public static final int FROM_REDPACKET = 4;
    //转账
    public static final int FROM_TRANSFER = 5;
    //位置
    public static final int FROM_LOCATION = 6;
    //文件
    public static final int FROM_FILE = 7;
    //视频
    public static final int FROM_VIDEIO = 8;
    //AA收款
    public static final int FROM_AA = 9;
    //BURN_AFTER_READING
    public static final int READ_DELETE = 10;
    //视频聊天
    public static final int READ_CALLVIDEO = 11;
    //语音聊天
    public static final int READ_CALLVOICE = 12;
    //采集
    public static final int FROM_COLACTION = 13;
    /**
     * Inflating with this as root attaches the layout and returns the root, so this refers to the
     * widget itself and every later findViewById searches the whole panel.
     */
    private View baseView;
    public FragmentAdapter adapter;
    /**
     * Set from the XML attribute by initAttrs, defaulting to 1. findView builds the second action
     * page only when this is at least 2, and adds indicator dots only when it is exactly 2.
     */
    private int pagesize=1;//底部布局页数
    private LinearLayout imageGroup;//图片
    private LinearLayout cameraGroup;//拍照
    private LinearLayout phraseGroup;//常用语
    private LinearLayout redpacketGroup;//红包
    public  LinearLayout transferGroup;//转账
    private LinearLayout locationLayout;//位置
    /**
     * viewPager pages through views (action buttons), viewPager2 through views2 (built-in emoji)
     * and viewPager3 through views3 (custom pictures); each adapter indexes its list by position,
     * so list order is page order.
     */
    public ViewPager viewPager,viewPager2,viewPager3;
    public List<View> views=new ArrayList<>();
    public List<View> views2=new ArrayList<>();
    public List<View> views3=new ArrayList<>();
    /**
     * Indicator dots. addGuideView and addGuideView2 both clear and refill this one list, so it
     * holds the dots of whichever ran last.
     */
    private List<View> guideViewList = new ArrayList<>();
    private LinearLayout fileGrop;
    private LinearLayout videoLayout;
    private LinearLayout aacolaction;
    private LinearLayout readDelete;
    /**
     * Both are found only on the second action page, so they stay null when pagesize is below 2;
     * init and findView check for null before using them.
     */
    public LinearLayout callvoice,callvideo;
    private LinearLayout collaction;
    private LinearLayout bottomgrop,bottomgrop2,bottomgrop3;
    private ImageView imgBq,imgPic;
    private LinearLayout bqLine;
    private View viewLine;
    public  LinearLayout mybiaoqing;
    /**
     * The only constructor takes an AttributeSet, so the widget is meant to be declared in an XML
     * layout where the page count attribute can be given.
     */
    public ChatBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initAttrs must run first because findView reads pagesize to decide whether
        // the second page exists, and init wires listeners onto views that findView looks up.
        initAttrs(context,attrs);
        findView(context);
        init(context);
        // Must run after findView, because it sets an adapter on viewPager2, which findView looks
        // up.
        setbqview();
    }

    /**
     * Always inflates 30 emoji pages whatever the size of App.getInstance().bqdatas.
     * Mypageradapter2 gives page p the items at indices 8p through 8p+7, so the pages can show up
     * to 240 entries and any page past the data gets an empty list.
     */
    private void setbqview() {//表情
        for (int i = 0; i <30; i++) {
            View tongbaobottom3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongbaobottom3, null, false);
            views2.add(tongbaobottom3);
        }
        Log.i("ContentValues", "setbqview: "+views2.size());
        mypageradapter2 = new Mypageradapter2();
        viewPager2.setAdapter(mypageradapter2);
    }
    public List<String> strings=new ArrayList<>();
    /**
     * An empty list hides the picture tab and leaves strings and views3 as they were. Otherwise
     * the list is kept by reference and split into pages of eight. For example, 17 items give
     * ceil(2.125) = 3 pages holding 8, 8 and 1. The argument must not be null, since size() is
     * called on it first.
     */
    public void setbqview(List<String> strings2){//图片
        if (strings2.size()==0){
            imgPic.setVisibility(GONE);
        }else {
        imgPic.setVisibility(VISIBLE);
        strings=strings2;
        // Dividing by 8.0 makes the division floating point; with integer division 17/8 would
        // already be 2 and ceil could not round up to the third page.
        int pageCount= (int) Math.ceil(strings2.size()/8.0);
        Log.i("ContentValues", "setbqview: "+pageCount);
        // Clearing first means a repeated call rebuilds the pages instead of appending to them; a
        // fresh adapter is set afterwards so the ViewPager reads the new count.
        views3.clear();
        for (int i = 0; i <pageCount; i++) {
            View tongbaobottom3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongbaobottom3, null, false);
            views3.add(tongbaobottom3);
        }
        Mypageradapter3 mypageradapter3 = new Mypageradapter3();
        viewPager3.setAdapter(mypageradapter3);
        }
    }
    /**
     * Pages are the prebuilt views in views3. Each time a page is instantiated, its grid gets a
     * new adapter over that page's slice of strings.
     */
    class Mypageradapter3 extends PagerAdapter {
        @Override
        public int getCount() {
            return views3.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view==object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager)container).addView(views3.get(position));
            GridView gridView=(GridView)views3.get(position).findViewById(R.id.gridview);
            List<String> img=new ArrayList<>();
            // Scans the whole list and keeps the indices in [8·position, 8·position+8). For
            // example, page 2 of 17 items keeps only index 16.
            for (int i = 0; i < strings.size(); i++) {
                if (i<(position+1)*8&&i>=(position)*8){
                    img.add(strings.get(i));
                }
            }
            CommonAdapter commonAdapter = new CommonAdapter<String>(getContext(), R.layout.layout_emoji_img, img) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, String item, int position) {
                    ImageView img=holder.getView(R.id.img);
                    // Side of each square cell: screen width minus 80dp, split four ways. If
                    // dp2px(80) returns 240 on a 1080-px-wide screen, each side is (1080 − 240) /
                    // 4 = 210 px.
                    int w=(ScreenUtil.getScreenWidth(getContext())- ScreenUtil.dp2px(80))/4;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    // The cast requires the image's parent in layout_emoji_img to be a
                    // RelativeLayout. Missing params are created and set; existing ones are
                    // resized in place.
                    if (layoutParams==null){
                        layoutParams=new RelativeLayout.LayoutParams(w,w);
                        img.setLayoutParams(layoutParams);
                    }else {
                        layoutParams.height=w;
                        layoutParams.width=w;
                    }
                    Glide.with(getContext()).load(item).into(img);
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picture taps pass an empty word and the picture string. The listener
                            // is called without a null check, so setOnbqclickLisenler must be
                            // called before any picture can be tapped.
                            onbqclickLisenler.onclickbq("",item);
                        }
                    });
                }
            };
            gridView.setAdapter(commonAdapter);
            return views3.get(position);
        }
    }
    //我的表情包
    class Mypageradapter2 extends PagerAdapter {
        @Override
        public int getCount() {
            return views2.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
              ((ViewPager)container).removeView(views2.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("ContentValues", "instantiateItem: "+position);
            ((ViewPager)container).addView(views2.get(position));
            GridView gridView=(GridView)views2.get(position).findViewById(R.id.gridview);
            List<String> emojdatas=new ArrayList<>();
            // Same eight-per-page slicing as the picture pager, applied to the global emoji list.
            for (int i = 0; i < App.getInstance().bqdatas.size(); i++) {
                 if (i<(position+1)*8&&i>=(position)*8){
                     emojdatas.add(App.getInstance().bqdatas.get(i));
                 }
            }
            BqAdapter bqAdapter=new BqAdapter(emojdatas,getContext());
            gridView.setAdapter(bqAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index i is relative to this page's eight-item slice, which is why it
                // indexes emojdatas and not the global list. Rapid repeat taps filtered by
                // isFastDoubleClick are dropped. Emoji taps send the word with an empty image.
                if (!ToolsUtils.isFastDoubleClick()){
                       onbqclickLisenler.onclickbq(emojdatas.get(i),"");
                     }
                }
            });
            return views2.get(position);
        }
    }
    /**
     * Looks up every view the other methods use, builds the action pages and sets the action
     * pager's adapter. It reads pagesize, so initAttrs must have run.
     */
    private void findView(Context context) {
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        viewPager=baseView.findViewById(R.id.viewpager);
        viewPager2=baseView.findViewById(R.id.viewpager2);
        viewPager3=baseView.findViewById(R.id.viewpager3);
        bottomgrop=baseView.findViewById(R.id.linear_group);
        bottomgrop2=baseView.findViewById(R.id.linear_group2);
        bottomgrop3=baseView.findViewById(R.id.linear_group3);
        bqLine=baseView.findViewById(R.id.bqline);
        viewLine=baseView.findViewById(R.id.viewline);
        imgBq=baseView.findViewById(R.id.img_bq);
        imgPic=baseView.findViewById(R.id.img_tp);
        imgBq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab is marked by swapping background colours. The emoji tab shows
                // viewPager2 and the picture tab shows viewPager3; only one of the two is visible
                // at a time.
                imgPic.setBackgroundResource(R.color.white);
                imgBq.setBackgroundResource(R.color.dialog_gray);
                viewPager2.setVisibility(View.VISIBLE);
                viewPager3.setVisibility(View.GONE);
            }
        });
        imgPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imgPic.setBackgroundResource(R.color.dialog_gray);
                imgBq.setBackgroundResource(R.color.white);
                viewPager2.setVisibility(View.GONE);
                viewPager3.setVisibility(View.VISIBLE);
            }
        });
        //第一页
        View tongbaobottom = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this, false);
        // The first page is always added first, so position 0 of viewPager is always the main
        // button page.
        views.add(tongbaobottom);
        // The second page exists only for pagesize 2 or more. views never holds more than two
        // pages, even for larger values.
        if(pagesize>=2) {//第二页
            View tongbaobottom2 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this, false);
            views.add(tongbaobottom2);
            callvoice = tongbaobottom2.findViewById(R.id.call_voice);
            callvideo = tongbaobottom2.findViewById(R.id.grou_callvideo);
            fileGrop = tongbaobottom2.findViewById(R.id.send_file);
        }
        //第一页
        imageGroup = tongbaobottom.findViewById(R.id.image_bottom_group);
        cameraGroup = tongbaobottom.findViewById(R.id.camera_group);
        phraseGroup = tongbaobottom.findViewById(R.id.phrase_group);
        redpacketGroup =tongbaobottom.findViewById(R.id.red_packet);
        locationLayout =tongbaobottom.findViewById(R.id.location_layout);
        videoLayout =tongbaobottom.findViewById(R.id.video_layout);
        aacolaction =tongbaobottom.findViewById(R.id.aa_collection);
        readDelete=tongbaobottom.findViewById(R.id.read_delete);
        collaction=tongbaobottom.findViewById(R.id.callaction_group);
        // Looked up on the first page; init still checks it for null before attaching a listener.
        transferGroup =tongbaobottom.findViewById(R.id.transfer_accounts);
        mypageradapter=new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        // Dots are added only for exactly two pages. The else branch can find callvideo non-null
        // only when pagesize is above 2, and in that case hides it while keeping its space.
        if(pagesize==2) {
            addGuideView(bottomgrop, context);//加小圆圈
        }else if (callvideo!=null) {
            callvideo.setVisibility(INVISIBLE);
        }
    }
    /**
     * Reads the first attribute of the ChatBottomViews styleable by index, falling back to 1 when
     * the XML does not set it. After recycle the TypedArray must not be read again.
     */
    private void initAttrs(Context context,AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ChatBottomViews);
        this.pagesize = typedArray.getInt(0,1);
        typedArray.recycle();
    }

     /**
      * Serves the fixed list of action pages; the views are built once in findView and reused
      * whenever a page is added again.
      */
     class Mypageradapter extends PagerAdapter{

         @Override
         public int getCount() {
             return views.size();
         }

         @Override
         public boolean isViewFromObject(View view, Object object) {
             return view==object;
         }

         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
               ((ViewPager)container).removeView(views.get(position));
         }

         @Override
         public Object instantiateItem(ViewGroup container, int position) {
             ((ViewPager)container).addView(views.get(position));
             return views.get(position);
         }
     }
    private  Mypageradapter mypageradapter;
    private  Mypageradapter2 mypageradapter2;
    //指示器
    private void addGuideView(LinearLayout addPoint,Context context) {

        guideViewList.clear();
        for (int i = 0; i < pagesize; i++) {
            Log.i("info", "111==" + i);
            View rb = new View(context);
            rb.setBackgroundResource(R.drawable.selector_guide_bg);
            rb.setSelected(i == 0 ? true : false);
            //Layout参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            lp.setMargins(10, 0, 10, 0);

            //添加进视图
            addPoint.addView(rb, lp);
            guideViewList.add(rb);


        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected flag is set only on the dot whose index equals the new page; every
                // other dot is cleared.
                if (pagesize==2){
                    for (int j = 0; j < guideViewList.size(); ++j) {
                        guideViewList.get(j).setSelected(j == position);
                    }
            }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    //指示器
    private void addGuideView2(LinearLayout addPoint,Context context) {

        guideViewList.clear();
        for (int i = 0; i < views2.size(); i++) {
            Log.i("info", "111==" + i);
            View rb = new View(context);
            rb.setBackgroundResource(R.drawable.selector_guide_bg);
            rb.setSelected(i == 0 ? true : false);
            //Layout参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            lp.setMargins(10, 0, 10, 0);

            //添加进视图
            addPoint.addView(rb, lp);
            guideViewList.add(rb);


        }
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                    for (int j = 0; j < guideViewList.size(); ++j) {
                        guideViewList.get(j).setSelected(j == position);
                    }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * True while the emoji panel is showing. showBQ and hindBQ set it, and setIsshow lets callers
     * override it.
     */
    private boolean isshow;

    public boolean isshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    /**
     * Returns to the action panel: the action pager and its dots show, and both emoji pagers,
     * their dot groups, the tab strip and the divider hide.
     */
    public void hindBQ() {
        isshow=false;
        viewPager.setVisibility(View.VISIBLE);
        bottomgrop.setVisibility(VISIBLE);
        viewPager2.setVisibility(View.GONE);
        bottomgrop2.setVisibility(GONE);
        viewPager3.setVisibility(View.GONE);
        bottomgrop3.setVisibility(GONE);
        bqLine.setVisibility(GONE);
        viewLine.setVisibility(GONE);
    }
    /**
     * Shows the emoji panel with the emoji tab selected. viewPager3 is left as it is; because
     * hindBQ sets it to GONE, only the emoji pager shows after a hindBQ/showBQ cycle.
     */
    public void showBQ() {
        isshow=true;
        viewPager.setVisibility(View.GONE);
        bottomgrop.setVisibility(GONE);
        viewPager2.setVisibility(View.VISIBLE);
        bottomgrop2.setVisibility(VISIBLE);
        bqLine.setVisibility(VISIBLE);
        viewLine.setVisibility(VISIBLE);
        imgBq.setBackgroundResource(R.color.dialog_gray);
        imgPic.setBackgroundResource(R.color.white);
    }

    /**
     * Maps each button to its code. A tap made before setOnHeadIconClickListener is called does
     * nothing. Buttons that can be missing, from the second page or the layout, are null-checked
     * before their listeners are attached.
     */
    private void init(Context context) {
        cameraGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_CAMERA);
                }
            }
        });

        imageGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_GALLERY);
                }
            }
        });
        phraseGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_PHRASE);
                }
            }
        });

        aacolaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_AA);
                }
            }
        });
        redpacketGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_REDPACKET);
                }
            }
        });
        // transferGroup is public and looked up from a layout, so it is checked before use like
        // the second-page buttons.
        if(transferGroup!=null) {
            transferGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_TRANSFER);
                    }
                }
            });
        }
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_LOCATION);
                }
            }
        });
        // fileGrop comes from the second page and is null when pagesize is 1.
        if (fileGrop!=null) {
        fileGrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHeadIconClickListener!=null){
                    onHeadIconClickListener.onClick(FROM_FILE);
                }
            }
        });
        }
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHeadIconClickListener!=null){
                    onHeadIconClickListener.onClick(FROM_VIDEIO);
                }
            }
        });
        readDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHeadIconClickListener!=null){
                    onHeadIconClickListener.onClick(READ_DELETE);
                }
            }
        });
        // callvideo may exist but be hidden by findView when pagesize is above 2; the listener is
        // still attached in that case.
        if (callvideo!=null) {
        callvideo .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVIDEO);
                    }
                }
            });
        }
        if(callvoice!=null) {
            callvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVOICE);
                    }
                }
            });
        }
        collaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHeadIconClickListener!=null){
                    onHeadIconClickListener.onClick(FROM_COLACTION);
                }
            }
        });
    }
    /**
     * Receives one of the FROM_* or READ_* codes for every action-button tap.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }
    private  OnbqclickLisenler onbqclickLisenler;

    public void setOnbqclickLisenler(OnbqclickLisenler onbqclickLisenler) {
        this.onbqclickLisenler = onbqclickLisenler;
    }

    /**
     * Exactly one argument carries data per call: the emoji pager sends the word with an empty
     * image string, and the picture pager sends an empty word with the picture string.
     */
    public interface OnbqclickLisenler{
        void onclickbq(String bqword,String bqimg);
    }
}
