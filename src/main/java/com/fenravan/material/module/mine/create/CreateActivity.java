/*
 * Screen with two pages in a ViewPager: MyDynamicFragment at index 0 and MyMaterialFragment at
 * index 1. Tab taps switch pages, page changes swap the viewLeft/viewRight indicators, and a title
 * tap refreshes the current page. The screen also hosts a comment bar that a ShowKeyboardEvent
 * opens; send posts a CommentEvent and closes it. Two global-layout listeners share mShowKeyboard:
 * one on the root view detects the keyboard from the visible window height, and one re-armed after
 * each edit reports the bar's screen position in a ScrollViewEvent. EventBus and these listeners
 * are attached in onStart and removed in onStop.
 */
package com.fenravan.material.module.mine.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.base.BaseView;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.eventbus.ScrollViewEvent;
import com.fenravan.material.bean.eventbus.ShowKeyboardEvent;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.module.material.ViewPagerAdapter;
import com.fenravan.material.module.mine.collection.dynamic.MyDynamicFragment;
import com.fenravan.material.module.mine.collection.material.MyMaterialFragment;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateActivity extends BaseMvpActivity<CreatePresent> implements BaseView {


    @BindView(R.id.tv_material_tab)
    TextView tvMaterialTab;
    @BindView(R.id.tv_article_tab)
    TextView tvArticleTab;

    @BindView(R.id.view_left)
    View viewLeft;

    @BindView(R.id.view_right)
    View viewRight;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private MyDynamicFragment mMyDynamicFragment;
    private MyMaterialFragment mMyMaterialFragment;
    private List<Fragment> mFragmentList;
    private ViewPagerAdapter mViewPagerAdapter;
    private Context mContext;

    /**
     * Created per ShowKeyboardEvent to carry the target position, then filled with the comment and
     * posted when send is tapped.
     */
    private CommentEvent mCommentEvent;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.tab_comment)
    TableRow tabComment;
    @BindView(R.id.send)
    TextView send;


    /**
     * Keyboard state shared by both layout listeners; layoutListener changes it only on a crossing
     * of the 150 px threshold.
     */
    private boolean mShowKeyboard;


    /**
     * Assigned in setCommentListener; it is added after each edit and removes itself once the
     * keyboard is up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private TextWatcher mCommentWatcher;


    /**
     * ScrollViewEvent
     */
    private ScrollViewEvent mScrollViewEvent = new ScrollViewEvent();


    /**
     * 键盘可视化监控
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            tabComment.getRootView().getWindowVisibleDisplayFrame(r);
            int minKeyboardHeight = 150;

            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            int screenHeight = ScreenUtil.getScreenHeight(mContext);
            screenHeight = screenHeight - statusBarHeight;
            // differ is the screen height, less the status bar, that the visible window frame does
            // not cover.
            int differ = screenHeight - (r.bottom - r.top);

            if (mShowKeyboard) {
                // The status bar is subtracted a second time in both branches. For example, with a
                // 1920 screen and 60 bar, a 1860 frame gives 0 − 60 = −60 and counts as hidden,
                // while a 1060 frame gives 800 − 60 = 740 and counts as shown.
                differ = differ - statusBarHeight;

                if (differ < minKeyboardHeight) {
                    mShowKeyboard = false;
                }
            } else {
                differ = differ - statusBarHeight;

                // Only the hidden-to-shown crossing posts the bar's screen y, so repeated layouts
                // while the keyboard stays up post nothing more.
                if (differ > minKeyboardHeight) {
                    mShowKeyboard = true;
                    int[] updateLocation = new int[2];
                    tabComment.getLocationOnScreen(updateLocation);
                    mScrollViewEvent.setScrollPosition(updateLocation[1]);
                    EventBus.getDefault().post(mScrollViewEvent);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        setTooBar();
        mContext = this;
        // initTab and initViewPager rely on the page order set up in initFragment.
        initTab();
        initFragment();
        initViewPager();
    }

    private void setTooBar() {
        // "我的创建" means "My creations".
        setTitle("我的创建");

        setTitleClickListener(new BaseToolBarActivity.TitleClickListener() {
            @Override
            public void titleClick(View view) {
                // Index 0 is the dynamic fragment and any other index is the material fragment,
                // matching the list order in initFragment.
                if (viewPager.getCurrentItem() == 0) {
                    mMyDynamicFragment.toRefresh();
                } else {
                    mMyMaterialFragment.toRefresh();
                }
            }
        });
    }

    /**
     * 初始化标签切换
     */
    private void initTab() {
        // throttleFirst(100 ms) ignores repeat taps within 100 ms. tv_material_tab selects page 0
        // and tv_article_tab selects page 1.
        RxView.clicks(tvMaterialTab)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(click -> viewPager.setCurrentItem(0));

        RxView.clicks(tvArticleTab)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(click -> viewPager.setCurrentItem(1));
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();

        // Both fragments are built with 1; their order in mFragmentList fixes the page indices
        // used elsewhere.
        mMyDynamicFragment = new MyDynamicFragment(1);
        mMyMaterialFragment = new MyMaterialFragment(1);

        mFragmentList.add(mMyDynamicFragment);
        mFragmentList.add(mMyMaterialFragment);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList, null);
        viewPager.setAdapter(mViewPagerAdapter);
        // The change listener is added after this call, so this first selection does not run
        // setToolBarRight; the indicators start as the layout defines them.
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setToolBarRight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setToolBarRight(int position) {
        // Page 0 shows viewLeft only; every other page shows viewRight only.
        if (position == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示或隐藏评论键盘
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowKeyboardEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so views are touched directly. A hide
        // request closes the bar; otherwise the bar opens for the event's position.
        if (event.isHide()) {
            hideKeyboard();
        } else {
            /**
             * 显示弹出键盘
             */
            mCommentEvent = new CommentEvent();
            mCommentEvent.setPosition(event.getPosition());
            tabComment.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(this, comment);
        }
    }

    /**
     * 弹出键盘
     * <p>
     * 显示软键盘
     *
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {

        // The field is made focusable and focused before the keyboard request, because
        // showSoftInput acts on the view that holds focus; SHOW_FORCED asks for the keyboard even
        // without a user touch.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

    }

    @OnClick(R.id.send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Input that trims to empty, such as "   ", only shows the toast "请输入评论内容"
                // ("please enter comment content") and keeps the bar open.
                if (!comment.getText().toString().trim().equals("")) {
                    mCommentEvent.setComment(new Comment());
                    mCommentEvent.getComment().setContent(getContent(comment.getText().toString().trim()));

                    // Subscribers receive the position from the show event together with the new
                    // comment text.
                    EventBus.getDefault().post(mCommentEvent);

                    hideKeyboard();

                } else {
                    toastShowShort("请输入评论内容");
                }
                break;
        }
    }

    /**
     * 将CONTENT_PATTERN匹配的内容替换为两个换行
     *
     * @param content
     * @return
     */
    private String getContent(String content) {

        // In a replacement string a backslash escapes the next character, so "\\\n\\\n" inserts
        // two plain line breaks for each match.
        return CommonValue.CONTENT_PATTERN.matcher(content).replaceAll("\\\n\\\n");
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the comment field's window token.
        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);

        // Clearing the text also runs the comment watcher, which re-adds mOnGlobalLayoutListener.
        comment.setText("");

        tabComment.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregister in onStop, so events reach this screen only
        // while it is started.
        EventBus.getDefault().register(this);
        setCommentListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Both layout listeners are detached on stop; setCommentListener attaches them again on
        // the next start.
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * 初始化评论监听
     */
    private void setCommentListener() {
        // Each start posts from a fresh ScrollViewEvent.
        mScrollViewEvent = new ScrollViewEvent();
        /**
         * 键盘监听
         */
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        tabComment.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The watcher of an earlier start is removed first, so one runs on each edit.
        comment.removeTextChangedListener(mCommentWatcher);
        mCommentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                // Remove-then-add leaves one copy attached however many edits happen before the
                // next layout.
                tabComment.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        };
        comment.addTextChangedListener(mCommentWatcher);



        /*
          监听评论输入框上弹和下沉
         */
        mOnGlobalLayoutListener = () -> {
            if (mShowKeyboard) {
                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);

                int[] updateLocation = new int[2];
                tabComment.getLocationOnScreen(updateLocation);

                mScrollViewEvent.setScrollPosition(updateLocation[1]);
                EventBus.getDefault().post(mScrollViewEvent);
            }
        };
    }
}
