/*
 * A horizontal tab bar tied to a ViewPager: the layout inserts an inflated tab row at child index
 * 0 and an inflated cursor view at index 1, and a FragmentPagerAdapter builds each page from a
 * Fragment class held in fragmentList. Callers must run setTabContainerView before
 * setTabSliderView, because the cursor width divides the window width by the tab count found in
 * the row, and setViewPager needs a FragmentActivity context. Page selection recolours the four
 * tabs and posts the page index to MfrmMainframe.handler. Drag callbacks move the cursor by
 * 1/tabNum of the page scroll, while tab clicks set isClick so the cursor snaps once when the
 * pager goes idle. An alarm-count badge inside the tab row is sized, placed and filled from the
 * shared Values.alarmNum.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.util.DensityUtil;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

/**
 * 加入导航条的ViewPager的组件
 */
public class MainframeNavbarLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    //root节点Context参数
    private Context          mContext;

    private String TAG = "MainframeNavbarLayout";
    /**
     * Holds the most recently constructed instance; each constructor run overwrites it, and it
     * stays null until one has run.
     */
    private static MainframeNavbarLayout instance = null;//单例
    private ViewPager      mViewPager         = null;//ViewPager对象
    /**
     * Root of the inflated tab row; onPageSelected does nothing until it is set.
     */
    private View             container              = null;//指示器控件
    /**
     * Alarm-count badge found in the tab row; it is null until setTabContainerView runs, so both
     * badge methods return false before that.
     */
    private TextView textView;

    /**
     * Cursor under the tabs, moved with setTranslationX; the scroll and click handlers ignore
     * events while it is null.
     */
    private View             slider                    = null;//滚动条控件

    /**
     * Page last reported by onPageSelected; onClick compares tab tags against it, and the cursor
     * snaps to selectedPage * unitWidth.
     */
    private int           selectedPage    = 0;//指示器上当前选中项
    /**
     * Copy of selectedPage taken at each non-click scroll-state change, used as the reference page
     * while the pager settles.
     */
    private int           preSelectedPage          = 0;//指示器动作前选中项

    /**
     * Same value as ViewPager.SCROLL_STATE_DRAGGING, so scrollState can be compared directly with
     * what the pager reports.
     */
    private final int      SCROLL_STATE_PRESS         = 1;//手指处于按下状态
    /**
     * Same value as ViewPager.SCROLL_STATE_SETTLING.
     */
    private final int      SCROLL_STATE_UP                   = 2;//正在释放手指
    /**
     * Screen width divided by tabNum as a float, e.g. 1082 px over 4 tabs gives 270.5, so cursor
     * positions keep the remainder.
     */
    private float              unitWidth;//单个选项宽度
    /**
     * Cursor offset in pixels for the reference page, recorded at each non-click scroll-state
     * change.
     */
    private float          currentPositionPix   ;//当前对应页面位置
    /**
     * Last non-click state passed to onPageScrollStateChanged.
     */
    private int                scrollState     ;//手指动作状态
    private int                Foreign            = 2;//国内/国外版本标识,1代表国内版本，2代表国外版本
    private int                Domestic           = 1;

    private OnTabClickListener onTabClickListener;
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
    /**
     * Count of direct children in the tab row, used as the divisor for cursor width and scroll
     * tracking; it stays 0 until setTabContainerView has run, so cursor sizing must come after
     * that.
     */
    private int              tabNum                   ;//选项卡总量
    private RelativeLayout mineTabLayout;
    private RelativeLayout mediaTabLayout;
    private RelativeLayout alarmTabLayout;
    private RelativeLayout publicTabLayout;
    private TextView mineTabText;
    private TextView mediaTabText;
    private TextView alarmTabText;
    private TextView publicTabText;
    private ImageView mineTabImg;
    private ImageView mediaTabImg;
    private ImageView alarmTabImg;
    private ImageView publicTabImg;
    /**
     * True from a tab click until the pager reaches idle; while it is set, onPageScrolled leaves
     * the cursor alone and scroll-state changes record no baseline.
     */
    private boolean   isClick             = false;

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    @SuppressWarnings("deprecation")
    public MainframeNavbarLayout(Context context, AttributeSet attrs)
    {
        // mContext is later cast to Activity and FragmentActivity, so this view must be inflated
        // inside such an activity.
        super(context, attrs);
        //传递过来的Context参数对象，被包含的activity对象
        mContext = context;
        instance = this;
    }

    /**
     * 获取单例
     * @return
     */
    public static MainframeNavbarLayout getInstance() {
        return instance;
    }

    /**
     * 设置ViewPager
     *
     * @param viewPager
     */
    public boolean setViewPager(ViewPager viewPager) {
        // Returns false only for a null pager; otherwise that pager becomes the one this bar
        // follows and gets a new adapter over fragmentList.
        boolean bRet = true;

        if (null == viewPager) {
            Log.e(TAG, "viewPager == null");
            bRet = false;
        } else {
            // A limit of 3 keeps up to three pages on each side alive, so with four tabs no page
            // fragment is torn down when switching.
            viewPager.setOffscreenPageLimit(3);
            // The pager gets this view as its listener through the deprecated single-listener
            // setter, replacing any listener set that way before.
            mViewPager = viewPager;
            //mViewPager添加了监听
            mViewPager.setOnPageChangeListener(this);
            //设置Adapter给子类
            mSectionsPagerAdapter = new SectionsPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
            // The adapter needs the support FragmentManager, so mContext must be a
            // FragmentActivity or the cast above throws ClassCastException.
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }

        return bRet;
    }
    /**
     * Null until setViewPager runs; addFragment only notifies it when present, so pages may be
     * registered before or after the pager.
     */
    SectionsPagerAdapter mSectionsPagerAdapter = null;

    // 全局Fragment列表变量
    private ArrayList<Class<?>> fragmentList = new ArrayList<Class<?>>();

    /**
     * Add Fragment New Page
     *
     * @param index
     * @param claz
     *
     * @return
     */
    public boolean addFragment(int index, Class<?> claz) {
        // Inserts the class at index and shifts later pages right. An index above the current size
        // makes ArrayList.add throw IndexOutOfBoundsException, while a negative one only logs and
        // returns false. The same class may be added more than once.
        boolean bRet = false;
        if (index < 0) {
            Log.e(TAG, "index < 0");
        } else if (fragmentList == null) {
            Log.e(TAG, "fragmentList == null");
        } else {
            fragmentList.add(index, claz);
            if(mSectionsPagerAdapter != null)
            {
                // Tells the pager the page count may have changed, so getCount is read again.
                mSectionsPagerAdapter.notifyDataSetChanged();
            }

            bRet = true;
        }
        return bRet;
    }

    /**
     * Sections Pager Adapter
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Inner, non-static class, so it reads the outer fragmentList and mContext directly.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            if (fragmentList == null) {
                Log.e(TAG, "fragmentList == null");
            } else if ((index < 0) || (index > fragmentList.size())) {
                Log.e(TAG, "index < 0 || index > fragmentList.size()");
            } else {
                // Builds a new instance of the stored class by name with no arguments, so each
                // page class needs the public no-argument constructor that Fragment.instantiate
                // relies on.
                fragment = Fragment.instantiate(mContext,
                        fragmentList.get(index).getName(),
                        null);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows fragmentList, so only classes already added get pages.
            return fragmentList.size();
        }
    }





    /**
     * 显示报警数量
     */
    public boolean showAlarmNum(int num) {
        // Stores num in the shared Values.alarmNum, then hides the badge for 0 or shows it sized
        // by digit count: a 15 dp square for values below 10 and 20 dp otherwise. The right margin
        // is 28 dp unless Values.COUNTRY_AREA_VERSION is 1, where it is 18 dp and the wide badge
        // also gets a 2 dp top margin. Returns false, leaving Values.alarmNum untouched, if the
        // tab row is not built yet.
        boolean bRet = false;

        if (null == textView) {
            Log.e(TAG, "textView == null");
        } else {
            Values.alarmNum = num;
            if (Values.alarmNum == 0) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                if (1 != Values.COUNTRY_AREA_VERSION) {
                    if (Values.alarmNum < 10) {
                        // RelativeLayout.LayoutParams with top-right rules anchor the badge in its
                        // RelativeLayout parent; sizes go through DensityUtil.dip2px with
                        // MfrmMainframe.con as the context.
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con, 15), DensityUtil.dip2px(MfrmMainframe.con, 15));
                        param.setMargins(DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 28), DensityUtil.dip2px(MfrmMainframe.con, 0));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textView.setLayoutParams(param);
                    } else {
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con, 20), DensityUtil.dip2px(MfrmMainframe.con, 20));
                        param.setMargins(DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 28), DensityUtil.dip2px(MfrmMainframe.con, 0));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textView.setLayoutParams(param);
                    }
                } else {
                    if (Values.alarmNum < 10) {
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con, 15), DensityUtil.dip2px(MfrmMainframe.con, 15));
                        param.setMargins(DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 18), DensityUtil.dip2px(MfrmMainframe.con, 0));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textView.setLayoutParams(param);
                    } else {
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MfrmMainframe.con, 20), DensityUtil.dip2px(MfrmMainframe.con, 20));
                        param.setMargins(DensityUtil.dip2px(MfrmMainframe.con, 0), DensityUtil.dip2px(MfrmMainframe.con, 2), DensityUtil.dip2px(MfrmMainframe.con, 18), DensityUtil.dip2px(MfrmMainframe.con, 0));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textView.setLayoutParams(param);
                    }
                }

                // Counts of 99 and above show as "99+"; e.g. 7 shows "7" in the 15 dp badge and
                // 150 shows "99+" in the 20 dp one.
                if (Values.alarmNum >= 99) {
                    textView.setText("99+");
                } else {
                    textView.setText(Values.alarmNum + "");
                }
            }

            bRet = true;
        }

        return bRet;
    }

    /**
     * 清除报警数量
     */
    public boolean deleteAlarmNum() {
        // Hides the badge and zeroes Values.alarmNum; returns false and changes nothing before
        // setTabContainerView has run.
        boolean bRet = false;

        if (null == textView) {
            Log.e(TAG, "textView == null");
        } else {
            textView.setVisibility(GONE);
            Values.alarmNum = 0;

            bRet = true;
        }

        return bRet;
    }

    /**
     * 切换tab显示工具条
     *
     * @return
     */
    public boolean setTabContainerView(int idx) {
        // idx is a layout resource id; the inflated root goes in as child 0, above whatever this
        // layout already holds.
        boolean bRet = false;
        container = LayoutInflater.from(mContext).inflate(idx, null);

        if (container == null) {
            Log.e(TAG, "container == null");
        } else {
            // Adding the view first matters: inflating with a null root leaves it without
            // LayoutParams, and addView supplies LinearLayout defaults, so getLayoutParams below
            // is not null.
            addView(container, 0);
            int height = (int)getResources().getDimension(R.dimen.tab_height);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = height;
            container.setLayoutParams(params);

            if (container instanceof ViewGroup) {
                // Counts the row's direct children, including the public tab that may be hidden
                // below, so the cursor width is the screen width divided by that child count.
                tabNum = ((ViewGroup) container).getChildCount();
                mineTabLayout = (RelativeLayout)findViewById(R.id.mineTabLayout);
                mineTabText = (TextView)findViewById(R.id.mineTabText);
                mineTabImg = (ImageView)findViewById(R.id.mineTabImg);
                // Tags 0 to 3 are the page indexes onClick passes to the pager, so tab order here
                // must match fragmentList order. Each id must exist in the inflated layout, or
                // these calls throw NullPointerException.
                mineTabLayout.setTag(Integer.valueOf(0));
                mineTabLayout.setOnClickListener(this);

                mediaTabLayout = (RelativeLayout)findViewById(R.id.mediaTabLayout);
                mediaTabText = (TextView)findViewById(R.id.mediaTabText);
                mediaTabImg = (ImageView)findViewById(R.id.mediaTabImg);
                mediaTabLayout.setTag(Integer.valueOf(1));
                mediaTabLayout.setOnClickListener(this);

                alarmTabLayout = (RelativeLayout)findViewById(R.id.alarmTabLayout);
                alarmTabText = (TextView)findViewById(R.id.alarmTabText);
                alarmTabImg = (ImageView)findViewById(R.id.alarmTabImg);
                alarmTabLayout.setTag(Integer.valueOf(2));
                alarmTabLayout.setOnClickListener(this);

                publicTabLayout = (RelativeLayout)findViewById(R.id.publicTabLayout);
                publicTabText = (TextView)findViewById(R.id.publicTabText);
                publicTabImg = (ImageView)findViewById(R.id.publicTabImg);
                publicTabLayout.setTag(Integer.valueOf(3));
                publicTabLayout.setOnClickListener(this);

                textView = (TextView)findViewById(R.id.textView);
                textView.setVisibility(GONE);
                //非智能版隐藏"广场"项
                if ((1 == com.mobile.util.Enum.AppAreaVersion.AppAreaAbroad.getValue())
                        && (Values.APP_VERSION_TYPE != com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue())) {
                    publicTabLayout.setVisibility(View.GONE);
                }
            }
            //隐藏
            showAlarmNum(0);
            // The showAlarmNum(0) call above also resets Values.alarmNum to 0 each time the row is
            // built.
            bRet = true;
        }

        return bRet;
    }

    /**
     * 滑动游标内容
     *
     * @param idx
     *
     * @return
     */
    public boolean setTabSliderView(int idx) {
        // idx is a layout resource id; the cursor goes in as child 1, just under the tab row, so
        // setTabContainerView must have run first, both for that position and for tabNum.
        boolean bRet = false;
        slider = LayoutInflater.from(mContext).inflate(idx, null);

        if (null == slider) {
            Log.e(TAG, "slider == null");
        } else {
            addView(slider, 1);
            if (!setCursorWidth()) {
                Log.e(TAG, "!setCursorWidth()");
            } else {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * 获取Indicator
     *
     * @return
     */
    public View getIndicatorView() {
        return container;
    }

    /**
     * Set Cursor Width
     *
     * @return
     */
    private boolean setCursorWidth() {
        boolean bRet = false;

        if (null == slider) {
            Log.e(TAG, "slider == null");
        } else {
            // The int width truncates while unitWidth keeps the fraction; e.g. 1082 px over 4 tabs
            // gives a 270 px cursor that moves in 270.5 px steps. The slider already has
            // LayoutParams from addView.
            int width = getWindowWidth() / tabNum;
            unitWidth = (float) getWindowWidth() / tabNum;
            int height = (int)getResources().getDimension(R.dimen.cursor_height);
            ViewGroup.LayoutParams params = slider.getLayoutParams();
            params.height = height;
            params.width = width;
            slider.setLayoutParams(params);

            bRet = true;
        }

        return bRet;
    }

    /**
     * Get Window Width
     *
     * @return
     */
    private int getWindowWidth() {
        // Returns -1 only when mContext is null; otherwise it returns the default display's
        // current width in pixels, which needs mContext to be an Activity.
        int nRet = -1;

        if (null == mContext) {
            Log.e(TAG, "mContext == null");
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

            nRet = dm.widthPixels;
        }

        return nRet;
    }

    @Override
    public void onPageSelected(int position) {
        if (null == container) {
            Log.e(TAG, "container == null");
        } else {
            // Posts what 1 with the new page index in arg1 to MfrmMainframe.handler before
            // restyling; sendMessage queues it, so the handler reads it after this call, not
            // inside it.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = position;
            MfrmMainframe.handler.sendMessage(msg);
            // The selected tab gets the navigation_bar_bg text colour and its _s drawable, and the
            // other three get black text and plain drawables; positions past 3 change no styling
            // but still update selectedPage.
            switch (position){
                case 0:
                    mineTabText.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
                    mediaTabText.setTextColor(getResources().getColor(android.R.color.black));
                    alarmTabText.setTextColor(getResources().getColor(android.R.color.black));
                    publicTabText.setTextColor(getResources().getColor(android.R.color.black));

                    mineTabImg.setBackgroundResource(R.drawable.mine_navbar_bg_s);
                    mediaTabImg.setBackgroundResource(R.drawable.media_navbar_bg);
                    alarmTabImg.setBackgroundResource(R.drawable.alarm_navbar_bg);
                    publicTabImg.setBackgroundResource(R.drawable.public_navbar_bg);
                    break;
                case 1:
                    mineTabText.setTextColor(getResources().getColor(android.R.color.black));
                    mediaTabText.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
                    alarmTabText.setTextColor(getResources().getColor(android.R.color.black));
                    publicTabText.setTextColor(getResources().getColor(android.R.color.black));

                    mineTabImg.setBackgroundResource(R.drawable.mine_navbar_bg);
                    mediaTabImg.setBackgroundResource(R.drawable.media_navbar_bg_s);
                    alarmTabImg.setBackgroundResource(R.drawable.alarm_navbar_bg);
                    publicTabImg.setBackgroundResource(R.drawable.public_navbar_bg);
                    break;
                case 2:
                    mineTabText.setTextColor(getResources().getColor(android.R.color.black));
                    mediaTabText.setTextColor(getResources().getColor(android.R.color.black));
                    alarmTabText.setTextColor(getResources().getColor(R.color.navigation_bar_bg));
                    publicTabText.setTextColor(getResources().getColor(android.R.color.black));

                    mineTabImg.setBackgroundResource(R.drawable.mine_navbar_bg);
                    mediaTabImg.setBackgroundResource(R.drawable.media_navbar_bg);
                    alarmTabImg.setBackgroundResource(R.drawable.alarm_navbar_bg_s);
                    publicTabImg.setBackgroundResource(R.drawable.public_navbar_bg);
                    break;
                case 3:
                    mineTabText.setTextColor(getResources().getColor(android.R.color.black));
                    mediaTabText.setTextColor(getResources().getColor(android.R.color.black));
                    alarmTabText.setTextColor(getResources().getColor(android.R.color.black));
                    publicTabText.setTextColor(getResources().getColor(R.color.navigation_bar_bg));

                    mineTabImg.setBackgroundResource(R.drawable.mine_navbar_bg);
                    mediaTabImg.setBackgroundResource(R.drawable.media_navbar_bg);
                    alarmTabImg.setBackgroundResource(R.drawable.alarm_navbar_bg);
                    publicTabImg.setBackgroundResource(R.drawable.public_navbar_bg_s);
                    break;
                default:
                    break;
            }
            selectedPage = position;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the cursor by the page scroll divided by tabNum, since each tab spans 1/tabNum of
        // the width; the int division drops the remainder. Events during a click-driven scroll and
        // zero-offset events are ignored.
        if (null == slider) {
            Log.e(TAG, "slider == null");
        } else if (!isClick && positionOffsetPixels != 0) {//如果不是点击选项卡操作，那么正常使用
            if (scrollState == SCROLL_STATE_PRESS) {
                // position equals the reference page when scrolling toward the next page, so the
                // cursor moves right from its base; otherwise position is the page to the left and
                // the cursor moves left. With unitWidth 270, tabNum 4 and base 270 on page 1,
                // offset 540 at position 1 gives 405, and offset 810 at position 0 gives 270 -
                // (270 - 202) = 202.
                if (selectedPage == position) {
                    slider.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                } else {
                    slider.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                }
            } else if (scrollState == SCROLL_STATE_UP) {
                // While settling, the reference is preSelectedPage, the page recorded at the last
                // state change, because selectedPage can move on as the pager settles.
                if (preSelectedPage == position) {
                    slider.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                } else {
                    slider.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageScrollStateChanged(int state) {
        // A click-driven scroll ends here: once the pager is idle the cursor jumps to the selected
        // tab, e.g. page 3 with unitWidth 270 gives 810, and isClick clears so the block below
        // also runs.
        if (isClick && state == ViewPager.SCROLL_STATE_IDLE) {
            isClick = false;
            slider.setTranslationX(selectedPage * unitWidth);
        }
        // Outside click scrolls, each state change records the base position, state and reference
        // page that onPageScrolled measures from.
        if (!isClick) {
            currentPositionPix = selectedPage * unitWidth;
            scrollState = state;
            preSelectedPage = selectedPage;
        }
    }

    public static interface OnTabClickListener{
        public void onTabClick(View view);
    }
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if ((null == v) || (null == slider)) {
            Log.e(TAG, "v == null || slider == null");
        } else {
            // The tag set in setTabContainerView is the target page; a view without an Integer tag
            // throws here.
            int index = (Integer) v.getTag();
            // Clicking the already selected tab only logs. Otherwise the pager, which setViewPager
            // must have set, animates to the page, and isClick suppresses drag tracking until
            // idle.
            if (selectedPage == index) {
                Log.e(TAG, "selectedPage == null");
            } else {
                mViewPager.setCurrentItem(index, true);
                isClick = true;
            }
        }
    }
}
