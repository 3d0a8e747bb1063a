/*
 * Collection screen with two pages in a ViewPager and a comment bar that the pages drive through
 * EventBus. A ShowKeyboardEvent opens the bar and keyboard and records a position; the send button
 * posts a CommentEvent holding the typed text. A layout listener on the root view detects the
 * keyboard opening from the gap between screen and visible height and posts a ScrollViewEvent with
 * the bar's screen y; a second, one-shot listener repeats that after edits. Listeners and the
 * EventBus registration are added in onStart and removed in onStop.
 */
package com.fenravan.material.module.mine.collection;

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
import com.fenravan.material.view.MyEditText;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 我的收藏
 */
public class CollectionActivity extends BaseMvpActivity<CollectionPresent> implements
        BaseView {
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
    @BindView(R.id.comment)
    MyEditText comment;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.tab_comment)
    TableRow tabComment;
    private MyDynamicFragment mMyDynamicFragment;
    private MyMaterialFragment mMyMaterialFragment;
    private List<Fragment> mFragmentList;
    private ViewPagerAdapter mViewPagerAdapter;
    private Context mContext;
    /**
     * Keyboard state as last judged by layoutListener; it makes the scroll event fire once per
     * opening instead of on every layout pass.
     */
    private boolean mShowKeyboard;
    /**
     * Created on each show request with its position; the send button fills in the comment and
     * posts this same object.
     */
    private CommentEvent mCommentEvent;
    /**
     * Reused for every scroll post and replaced with a new one on each onStart.
     */
    private ScrollViewEvent
            mScrollViewEvent = new ScrollViewEvent();
    /**
     * One-shot listener on the comment bar, re-armed after each text change, that reports the
     * bar's position once the keyboard is open.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private TextWatcher mCommentWatcher;
    /**
     * Runs on every layout pass of the whole window and flips mShowKeyboard; only the
     * closed-to-open step posts the comment bar's screen position.
     */
    private ViewTreeObserver.OnGlobalLayoutListener
            layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            tabComment.getRootView().getWindowVisibleDisplayFrame(r);
            int heightDifference;
            int minKeyboardHeight = 150;
            //状态栏高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            //获取当前界面可视部分
            int screenHeight = ScreenUtil.getScreenHeight(mContext) -
                    statusBarHeight;
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            heightDifference = screenHeight - (r.bottom - r.top);

            // Worked example: screen height 1920 and status bar 60 give screenHeight 1860; a
            // visible frame of 1000 gives heightDifference 860, and 860 - 60 = 800 > 150 counts as
            // open. A frame of 1800 gives 60 - 60 = 0 < 150, counted as closed. Values exactly 150
            // change nothing in either state.
            if (mShowKeyboard) {
                if ((heightDifference - statusBarHeight) < minKeyboardHeight) {
                    mShowKeyboard = false;
                }
            } else {
                if ((heightDifference - statusBarHeight) > minKeyboardHeight) {
                    mShowKeyboard = true;
                    int[] location = new int[2];
                    // location[1] is the bar's top y on screen; subscribers receive it as the
                    // scroll position.
                    tabComment.getLocationOnScreen(location);
                    mScrollViewEvent.setScrollPosition(location[1]);
                    EventBus.getDefault().post(mScrollViewEvent);
                }
            }

        }
    };

    @Override
    protected void initView() {
        setTooBar();
        // layoutListener reads mContext for the screen and status bar heights.
        mContext = this;
        initTab();
        initFragment();
        initViewPager();
    }

    /**
     * 设置工具栏
     */
    private void setTooBar() {
        setTitle("我的收藏");
        // Tapping the title refreshes whichever page is showing: page 0 is MyDynamicFragment, page
        // 1 MyMaterialFragment.
        setTitleClickListener(new BaseToolBarActivity.TitleClickListener() {
            @Override
            public void titleClick(View view) {
                if (viewPager.getCurrentItem() == 0) {
                    mMyDynamicFragment.toRefresh();
                } else {
                    mMyMaterialFragment.toRefresh();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    /**
     * 初始化切换
     */
    private void initTab() {
        // tvMaterialTab selects page 0 and tvArticleTab page 1; clicks within 100 ms of an
        // accepted one are dropped.
        RxView.clicks(tvMaterialTab).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(o -> viewPager.setCurrentItem(0));
        RxView.clicks(tvArticleTab).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(o -> viewPager.setCurrentItem(1));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mMyDynamicFragment = new MyDynamicFragment(2);
        mMyMaterialFragment = new MyMaterialFragment(2);
        // List order fixes page order, which the title and tab handlers depend on: index 0
        // dynamic, index 1 material.
        mFragmentList.add(mMyDynamicFragment);
        mFragmentList.add(mMyMaterialFragment);
    }

    private void initViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList,
                null);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the marker views start as the layout
        // defines them until the first page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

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
        // Exactly one marker is visible: viewLeft for page 0, viewRight for any other page.
        if (position == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Delivered on the main thread. A hide request closes the bar; otherwise a fresh CommentEvent
     * keeps the event's position and the bar opens with the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowKeyboardEvent event) {
        if (event.isHide()) {
            hideKeyboard();
        } else {
            mCommentEvent = new CommentEvent();
            mCommentEvent.setPosition(event.getPosition());
            tabComment.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(this, comment);
        }
    }

    /**
     * The field is made focusable and given focus before the input method is asked to show, since
     * the keyboard attaches to the focused view.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,
                InputMethodManager.SHOW_FORCED);
    }

    @OnClick(R.id.send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Text is trimmed first; empty or whitespace-only input shows a toast and leaves
                // the bar open.
                if (!comment.getText().toString().trim().equals("")) {
                    // A new Comment goes into the event from the last show request, so each send
                    // carries its own comment while the position stays the same.
                    mCommentEvent.setComment(new Comment());
                    mCommentEvent.getComment().setContent(getContent
                            (comment.getText().toString().trim()));
                    EventBus.getDefault().post(mCommentEvent);

                    hideKeyboard();
                } else {
                    toastShowShort("请输入评论内容");
                }

                break;
            default:
                break;
        }
    }

    private String getContent(String content) {
        // In the replacement string each backslash escapes the newline after it, so every match of
        // CONTENT_PATTERN becomes two line breaks; two words split by one match end up separated
        // by an empty line.
        return CommonValue.CONTENT_PATTERN.matcher(content)
                .replaceAll("\\\n\\\n");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0); //隐藏键盘
        // Besides closing the keyboard, the bar is hidden and its text cleared, which also fires
        // the text watcher; the next show starts empty.
        tabComment.setVisibility(View.GONE);
        comment.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop; events posted while the screen is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
        setCommentListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Both layout listeners are removed so no scroll events are posted while stopped; onStart
        // adds them again.
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener
                (layoutListener);
        tabComment.getViewTreeObserver().removeOnGlobalLayoutListener
                (mOnGlobalLayoutListener);
    }

    private void setCommentListener() {
        mScrollViewEvent = new ScrollViewEvent();
        // Removing before adding keeps a single registration of layoutListener when onStart runs
        // more than once.
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener
                (layoutListener);
        tabComment.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The watcher of an earlier start is removed first, so one runs on each edit.
        comment.removeTextChangedListener(mCommentWatcher);
        mCommentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing first keeps one registration of the bar listener however many edits
                // happen before the next layout.
                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(
                        mOnGlobalLayoutListener);
                tabComment.getViewTreeObserver().addOnGlobalLayoutListener(
                        mOnGlobalLayoutListener);
            }

        };
        comment.addTextChangedListener(mCommentWatcher);
        // Assigned after the watcher is built; the watcher reads the field only when text changes,
        // so it gets this listener.
        mOnGlobalLayoutListener = () -> {
            // While the keyboard counts as closed the listener stays registered and waits for a
            // later layout; once it posts, it removes itself.
            if (mShowKeyboard) {
                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(
                        mOnGlobalLayoutListener);
                int[] location = new int[2];
                tabComment.getLocationOnScreen(location);
                mScrollViewEvent.setScrollPosition(location[1]);
                EventBus.getDefault().post(mScrollViewEvent);
            }
        };
    }
}
