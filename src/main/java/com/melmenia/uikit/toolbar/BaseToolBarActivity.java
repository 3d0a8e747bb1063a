/*
 * Builds, in onCreate, a fixed view tree for subclasses: a SwipeBackLayout holding a vertical
 * column with a 48 dp toolbar on top and a content frame filling the rest. setContentView is
 * overridden to place layouts in that content frame, so subclasses must call super.onCreate before
 * setting content. All toolbar parts start hidden except the title. The public setters change
 * their text, colour, visibility and click handling, and setTitle reaches the title through
 * onTitleChanged.
 */
package com.melmenia.uikit.toolbar;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.utils.utils.ScreenUtil;

/**
 * 用途：带标题栏的Activity基类。标题栏在内容之上：左侧图标(返回)/文字，居中标题，右侧图标和两个文字。
 * 控件id取自系统id，便于按id名查找：home、button2(左文字)、title、button1(右一文字)、button3(右二文字)、icon(右一图标)。
 */
public abstract class BaseToolBarActivity extends AppCompatActivity {

    public interface TitleClickListener {
        void titleClick(View view);
    }

    public interface LeftTextClickListener {
        void leftTextClick(View view);
    }

    public interface FirstRightTextClickListener {
        void rightFirstTextClick(View view);
    }

    public interface SecondRightTextClickListener {
        void secondRightTextClick(View view);
    }

    public interface FirstRightIconClickListener {
        void firstRightIconClick(View view);
    }

    /**
     * Root of the window, kept so subclasses can reach it, for example to turn the swipe gesture
     * off.
     */
    private SwipeBackLayout mSwipeBackLayout;
    private FrameLayout mToolBar;
    private FrameLayout mContent;
    private ImageView mLeftIcon;
    private TextView mLeftText;
    private TextView mTitle;
    private TextView mFirstRightText;
    private TextView mSecondRightText;
    private ImageView mFirstRightIcon;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int barHeight = ScreenUtil.dip2px(this, 48);
        mToolBar = new FrameLayout(this);

        LinearLayout left = new LinearLayout(this);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftIcon = icon(android.R.id.home, barHeight);
        // The back icon finishes the activity by default; it shows only after showLeftIcon(true).
        mLeftIcon.setOnClickListener(v -> finish());
        mLeftText = text(android.R.id.button2, 16);
        left.addView(mLeftIcon);
        left.addView(mLeftText);
        mToolBar.addView(left, new FrameLayout.LayoutParams(-2, -1, Gravity.START));

        mTitle = text(android.R.id.title, 18);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setSingleLine(true);
        // Centred over the whole bar rather than between the side groups, so it stays at the
        // screen centre whatever the sides hold.
        mToolBar.addView(mTitle, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER));

        LinearLayout right = new LinearLayout(this);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mSecondRightText = text(android.R.id.button3, 16);
        mFirstRightIcon = icon(android.R.id.icon, barHeight);
        mFirstRightText = text(android.R.id.button1, 16);
        // Added in this order, the first right text ends up outermost at the right edge, with the
        // icon and then the second text to its left.
        right.addView(mSecondRightText);
        right.addView(mFirstRightIcon);
        right.addView(mFirstRightText);
        mToolBar.addView(right, new FrameLayout.LayoutParams(-2, -1, Gravity.END));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mToolBar, new LinearLayout.LayoutParams(-1, barHeight));
        mContent = new FrameLayout(this);
        // Height 0 with weight 1 lets the content take all the height left under the toolbar:
        // everything below 48 dp when the bar is shown, the full height when it is hidden.
        root.addView(mContent, new LinearLayout.LayoutParams(-1, 0, 1));
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addView(root, new FrameLayout.LayoutParams(-1, -1));
        // The super call is needed because this class's own setContentView would put the tree
        // inside mContent.
        super.setContentView(mSwipeBackLayout);
    }

    /**
     * Text slot with 12 dp side padding at full bar height, hidden until its show method is
     * called.
     */
    private TextView text(int id, int sizeSp) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int padding = ScreenUtil.dip2px(this, 12);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Square icon slot the size of the bar, with the image centred and not scaled, hidden at
     * first.
     */
    private ImageView icon(int id, int size) {
        ImageView view = new ImageView(this);
        view.setId(id);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * 布局放在标题栏下方的内容区
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the layout instead of stacking it. Inflating
        // into mContent lets the parameters of the layout root be read as FrameLayout ones.
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void showToolBar(boolean show) {
        mToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏和状态栏的背景色
     *
     * @param colorRes       颜色资源
     * @param darkStatusText 状态栏文字是否用深色(浅色背景时)
     */
    public void setBackgroundColor(int colorRes, boolean darkStatusText) {
        // colorRes is a colour resource id, not a colour value. The status bar is tinted only from
        // API 21, and its text colour is set only from API 23.
        int color = ContextCompat.getColor(this, colorRes);
        mToolBar.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; the other system UI flags stay as
            // they were.
            decor.setSystemUiVisibility(darkStatusText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * setTitle(...)和setTitleColor(...)都经过这里
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mTitle is null until onCreate builds the bar, for example when setTitle runs before
        // super.onCreate; the check skips the bar in that case.
        if (mTitle != null) {
            mTitle.setText(title);
            // A colour of 0 means none was given, so the current title colour is kept.
            if (color != 0) {
                mTitle.setTextColor(color);
            }
        }
    }

    public void setTitleSize(int sizeSp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setTitleClickListener(TitleClickListener listener) {
        // The listener must not be null, because the method reference is bound when this runs; the
        // same holds for the other listener setters.
        mTitle.setOnClickListener(listener::titleClick);
    }

    public void setLeftIcon(int drawableRes) {
        mLeftIcon.setImageResource(drawableRes);
    }

    public void showLeftIcon(boolean show) {
        mLeftIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void showLeftText(boolean show) {
        mLeftText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextClickListener(LeftTextClickListener listener) {
        mLeftText.setOnClickListener(listener::leftTextClick);
    }

    public void setFirstRightText(String text) {
        mFirstRightText.setText(text);
    }

    public void setFirstRightTextColor(int color) {
        mFirstRightText.setTextColor(color);
    }

    public void showFirstRightText(boolean show) {
        mFirstRightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFirstRightTextClickListener(FirstRightTextClickListener listener) {
        mFirstRightText.setOnClickListener(listener::rightFirstTextClick);
    }

    public void setSecondRightText(String text) {
        mSecondRightText.setText(text);
    }

    public void setSecondRightTextColor(int color) {
        mSecondRightText.setTextColor(color);
    }

    public void showSecondRightText(boolean show) {
        mSecondRightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSecondRightTextClickListener(SecondRightTextClickListener listener) {
        mSecondRightText.setOnClickListener(listener::secondRightTextClick);
    }

    public void setFirstRightIcon(int drawableRes) {
        mFirstRightIcon.setImageResource(drawableRes);
    }

    public void showFirstRightIcon(boolean show) {
        mFirstRightIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFirstRightIconClickListener(FirstRightIconClickListener listener) {
        mFirstRightIcon.setOnClickListener(listener::firstRightIconClick);
    }
}
