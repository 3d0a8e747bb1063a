/*
 * Shows a list of image URLs full screen in a ViewPager whose pages are plain ImageViews, filled
 * by the loader held in ZoomMediaLoader. All settings come from Intent extras written by
 * GPreviewBuilder. onCreate reads them, builds the pager and, when asked for, a row of dots kept
 * in step with the selected page. The start page can grow from the on-screen rectangle of its
 * thumbnail. mBounds is cleared after that first use, so the animation runs at most once.
 */
package com.melmenia.uikit.photoview.preview;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmenia.utils.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 用途：全屏左右滑动预览图片，图片由ZoomMediaLoader的加载器加载
 */
public class GPreviewActivity extends AppCompatActivity {
    static final String URLS = "urls";
    static final String BOUNDS = "bounds";
    static final String INDEX = "index";
    static final String TYPE = "type";
    static final String SINGLE_FLING = "singleFling";
    static final String SINGLE_SHOW_TYPE = "singleShowType";

    /**
     * Parallel to mUrls, with one rectangle per image in the same order; null when the builder
     * only set URLs.
     */
    private ArrayList<String> mUrls;
    private ArrayList<Rect> mBounds;
    private int mIndex;
    private boolean mSingleFling;
    private LinearLayout mDots;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mUrls = getIntent().getStringArrayListExtra(URLS);
        mBounds = getIntent().getParcelableArrayListExtra(BOUNDS);
        mIndex = getIntent().getIntExtra(INDEX, 0);
        mSingleFling = getIntent().getBooleanExtra(SINGLE_FLING, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImageAdapter());
        // The adapter is set first so the pager has pages to move to; with no INDEX extra the
        // pager starts at page 0.
        pager.setCurrentItem(mIndex);
        root.addView(pager);

        // Dots show only for the Dot type, and for a single image only if SINGLE_SHOW_TYPE is set.
        // With no TYPE extra the comparison fails and no dots are added.
        boolean showDots = getIntent().getSerializableExtra(TYPE) == GPreviewBuilder.IndicatorType.Dot
                && (mUrls.size() > 1 || getIntent().getBooleanExtra(SINGLE_SHOW_TYPE, false));
        if (showDots) {
            mDots = new LinearLayout(this);
            int size = ScreenUtil.dip2px(this, 8);
            for (int i = 0; i < mUrls.size(); i++) {
                View dot = new View(this);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                dot.setBackground(circle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Half a dot of margin on each side leaves a full dot of space between neighbours,
                // e.g. 8 dp dots with 4 dp margins.
                params.setMargins(size / 2, 0, size / 2, 0);
                mDots.addView(dot, params);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = ScreenUtil.dip2px(this, 24);
            root.addView(mDots, params);
            // The start page is marked here because setCurrentItem ran before this listener was
            // attached.
            selectDot(mIndex);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectDot(position);
                }
            });
        }
        setContentView(root);
    }

    /**
     * Fully opaque for the selected page, 40% alpha for the rest. It is only called when the dots
     * were built, since mDots is null otherwise.
     */
    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    /**
     * 起始图片从缩略图的位置和大小放大到全屏
     */
    private void zoomIn(ImageView view, Rect bounds) {
        // Waits for the first pre-draw so the view has its laid-out size and screen position, and
        // removes itself so it runs only once.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getWidth() > 0) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // One scale for both axes, from the width ratio: a 270 px wide thumbnail over
                    // a 1080 px wide page gives 0.25, so the page starts at a quarter size. The
                    // translations then move its centre onto the centre of the thumbnail.
                    float scale = bounds.width() / (float) view.getWidth();
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationX(bounds.centerX() - location[0] - view.getWidth() / 2f);
                    view.setTranslationY(bounds.centerY() - location[1] - view.getHeight() / 2f);
                    view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250);
                }
                // Returning true lets this frame draw, already at the start scale and offset.
                return true;
            }
        });
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The ImageView itself is the key object returned by instantiateItem, so the match is
            // by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = new ImageView(GPreviewActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ZoomMediaLoader.getInstance().getLoader().displayImage(GPreviewActivity.this, mUrls.get(position), view);
            if (mSingleFling) {
                view.setOnClickListener(v -> finish());
            }
            // 只有第一次显示的起始图片做放大动画
            Rect bounds = mBounds == null ? null : mBounds.get(position);
            // The pager also builds the pages beside the start, and rebuilds pages after scrolling
            // away and back. The position test, together with clearing mBounds below, keeps those
            // builds from animating.
            if (position == mIndex && bounds != null && !bounds.isEmpty()) {
                zoomIn(view, bounds);
                mBounds = null;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
