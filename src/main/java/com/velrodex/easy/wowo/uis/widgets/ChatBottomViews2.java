/*
 * Builds a chat-input extension panel that shows one or two pages of action buttons in a ViewPager
 * and reports each tap to one listener as an integer code. The constructor reads the page count
 * from a styled attribute, inflates the page views into views, hands them to Mypageradapter, and
 * then attaches a click handler to each button found. When two pages are requested, guide dots are
 * added under the pager, and a page-change listener keeps the selected dot in step with the
 * visible page. Each handler reads onHeadIconClickListener at tap time, so the listener can be set
 * at any point after construction.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.adapters.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天底部拓展项
 */
public class ChatBottomViews2 extends LinearLayout {

    /**
     * Each constant is the value one button in init passes to the listener's onClick, so the
     * receiver should switch on these values.
     */
    public static final int FROM_CAMERA = 0;//相机
    public static final int FROM_GALLERY = 2;//相册
    public static final int FROM_PHRASE = 3;//常用语
    public static final int FROM_REDPACKET = 4;//红包
    public static final int FROM_TRANSFER = 5;//转账
    public static final int FROM_LOCATION = 6;//位置
    public static final int FROM_FILE = 7;//文件
    public static final int FROM_VIDEIO = 8;//视频
    public static final int FROM_AA = 9;//AA收款
    public static final int READ_DELETE = 10;//阅后即焚
    public static final int READ_CALLVIDEO = 11;//视频通话
    public static final int READ_CALLVOICE = 12;//音频通话
    public static final int FROM_COLACTION = 13;//收集
    public static final int FROM_SHAIZI = 14;//骰子
    public LinearLayout transferGroup;
    private LinearLayout locationLayout;
    /**
     * This stays null unless pagesize is 2, because it is looked up only on the second page, so
     * code that reads this public field must check for null first.
     */
    public LinearLayout shaizi;
    private LinearLayout fileGrop;
    private LinearLayout videoLayout;
    private LinearLayout aacolaction;
    private LinearLayout readDelete;
    /**
     * This is null for a one-page panel for the same reason as shaizi. callvoice below follows the
     * same rule.
     */
    public LinearLayout callvideo;
    public LinearLayout callvoice;
    public LinearLayout collaction;
    private LinearLayout redpacketGroup;
    private LinearLayout phraseGroup;
    private LinearLayout cameraGroup;
    private LinearLayout imageGroup;
    /**
     * These are the page views in pager order. The adapter's count is this list's size, so it
     * holds one entry, or two when pagesize is 2.
     */
    public List<View> views = new ArrayList<>();
    public ViewPager viewPager;
    private View baseView;
    private LinearLayout bottomgrop;
    private List<View> guideViewList = new ArrayList<>();
    /**
     * The default of 1 is overwritten by initAttrs. Only the value 2 adds the second page and the
     * dots, so a value such as 3 still gives a single page with no dots.
     */
    private int pagesize = 1;
    /**
     * This stays null until setOnHeadIconClickListener is called, and taps before then are
     * ignored.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    private Mypageradapter mypageradapter;
    public FragmentAdapter adapter;

    public ChatBottomViews2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run first because findView reads pagesize to decide whether to build the
        // second page. findView must run before init, since init attaches click listeners to the
        // views that findView looks up.
        initAttrs(context,attrs);
        findView(context);
        init(context);
    }
    public ImageView imgVoice;
    public TextView tvYY;

    private void findView(Context context) {
        // Because the layout is inflated with this as the root and attached, the returned baseView
        // is this panel itself. The pager and the dot container are then looked up inside it.
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        viewPager = baseView.findViewById(R.id.viewpager);
        bottomgrop = (LinearLayout)baseView.findViewById(R.id.linear_group);

        // The page is inflated with attachToRoot false, so it has no parent yet. Mypageradapter
        // adds it to the pager later, and adding a view that already has a parent would throw.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this,false);
        views.add(view1);

        if (pagesize == 2) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this,false);
            views.add(view2);
            // These second-page views are looked up only here, so every field assigned in this
            // block stays null on a one-page panel.
            callvoice = view2.findViewById(R.id.call_voice);
            imgVoice = view2.findViewById(R.id.img_voice);
            tvYY =(TextView) view2.findViewById(R.id.tv_yy);
            callvideo = (LinearLayout) view2.findViewById(R.id.grou_callvideo);
            fileGrop = view2.findViewById(R.id.send_file);
            shaizi = view2.findViewById(R.id.shaizi_group);
        }

        //从xml中得到view
        imageGroup = (LinearLayout) view1.findViewById(R.id.image_bottom_group);
        cameraGroup = (LinearLayout) view1.findViewById(R.id.camera_group);
        phraseGroup = (LinearLayout) view1.findViewById(R.id.phrase_group);
        redpacketGroup = (LinearLayout) view1.findViewById(R.id.red_packet);
        locationLayout = (LinearLayout) view1.findViewById(R.id.location_layout);
        videoLayout = (LinearLayout) view1.findViewById(R.id.video_layout);
        aacolaction = (LinearLayout) view1.findViewById(R.id.aa_collection);
        readDelete = (LinearLayout) view1.findViewById(R.id.read_delete);
        collaction = (LinearLayout) view1.findViewById(R.id.callaction_group);
        transferGroup = (LinearLayout) view1.findViewById(R.id.transfer_accounts);

        // The adapter is set only after views is filled, so the pager's first call to getCount
        // already sees the final page count.
        mypageradapter = new Mypageradapter();
        viewPager.setAdapter(mypageradapter);
        if (pagesize == 2 ) {
            addGuideView(bottomgrop,context);
        } else if (callvideo != null) {
            callvideo.setVisibility(INVISIBLE);
        }
    }
    private void  initAttrs(Context context, AttributeSet attrs){
        //对自定义属性的操作
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ChatBottomViews);
        // This reads index 0 of the ChatBottomViews styleable as an int and falls back to 1 when
        // the attribute is absent.
        pagesize = typedArray.getInt(0,1);
        // Recycling returns the TypedArray to the system pool, so it must not be read after this
        // line.
        typedArray.recycle();
    }
    /**
     * The pages are served straight from the prebuilt views list, and the page view itself is the
     * key object, so isViewFromObject only needs an identity comparison.
     */
    class Mypageradapter extends PagerAdapter{
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The same view instance is removed here and added back later by instantiateItem. Button
         * references and click handlers therefore survive when a page leaves and re-enters the
         * pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }
    /**
     * This adds one dot per page, with a width and height taken from dimen resources and 10-pixel
     * side margins, and selects the first dot to match page 0.
     */
    private void addGuideView(LinearLayout bottomgrop, Context context) {
        // Clearing the list first keeps guideViewList index-aligned with the dots that this call
        // adds, which onPageSelected relies on.
        guideViewList.clear();
        for (int i = 0; i < pagesize; i++) {//pagerSize表示多少页
            Log.i("info","111=="+i);
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_guide_bg);
            view.setSelected(i == 0);

            LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width),
                                                   getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            params.setMargins(10, 0, 10, 0);
            bottomgrop.addView(view, params);
            guideViewList.add(view);
        }

        /**
         * 如果是轮询需要在这增加个viewpager Change监听
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With two pages, selecting position 1 marks dot 0 unselected and dot 1 selected,
                // so the selector drawable shows the current page.
                if (pagesize == 2) {//当页面大于1才需要滑动
                    for (int i = 0; i < guideViewList.size(); i++) {
                        guideViewList.get(i).setSelected(i == position);//选中当前，否则未选中
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Handlers for first-page views are attached without a null check, so the first layout must
     * contain all of those ids, or this method throws. Second-page views are guarded, because they
     * are null on a one-page panel.
     */
    private void init(Context context) {
        cameraGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_CAMERA);
                }
            }
        });
        imageGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_GALLERY);
                }
            }
        });
        phraseGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_PHRASE);
                }
            }
        });
        // shaizi is checked for null because it comes from the second page.
        if (shaizi != null) {
            shaizi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_SHAIZI);
                    }
                }
            });
        }
        aacolaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_AA);
                }
            }
        });
        redpacketGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_REDPACKET);
                }
            }
        });
        // transferGroup is looked up on the first page, but this null check still allows the
        // layout to leave it out.
        if (transferGroup != null) {
            transferGroup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_TRANSFER);
                    }
                }
            });
        }
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_LOCATION);
                }
            }
        });
        // fileGrop comes from the second page, so it exists only when pagesize is 2.
        if (fileGrop != null) {
            fileGrop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_FILE);
                    }
                }
            });
        }
        videoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_VIDEIO);
                }
            }
        });
        readDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(READ_DELETE);
                }
            }
        });
        // The video and voice call buttons both come from the second page, so on a one-page panel
        // no handler is attached to either.
        if (callvideo != null) {
            callvideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVIDEO);
                    }
                }
            });
        }
        if (callvoice != null) {
            callvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVOICE);
                    }
                }
            });
        }
        collaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_COLACTION);
                }
            }
        });
    }

    /**
     * 设置item点击监听
     *
     * @param onHeadIconClickListener
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        // This replaces any earlier listener. Passing null makes every button ignore taps, because
        // each handler checks for null before calling.
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

}
