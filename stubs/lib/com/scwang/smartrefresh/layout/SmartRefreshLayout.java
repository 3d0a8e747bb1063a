// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not served.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Vertical layout of the header (hidden above the top edge) and the one content child from XML.
 * Pulling down while the content is at its top refreshes; pulling up at its end, or scrolling
 * the content down to its end, loads more until no-more-data is set. Both children move by
 * translation while pulled and while refreshing.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final RefreshHeader mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private View mContent;
    private View mTarget;
    private int[] mPrimaryColors;
    private RefreshState mState = RefreshState.None;
    private boolean mNoMoreData;
    private float mDownY;
    // 1 = pulling down, -1 = pulling up, 0 = not pulling.
    private int mPull;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header height is a fixed 60 dp, and no srl attributes from XML are read here,
        // whereas the library takes the header height and its other settings from srl attributes.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        lp.topMargin = -mHeaderHeight;
        addView(mHeader.getView(), 0, lp);
        mHeader.getView().setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildCount() > 1 ? getChildAt(1) : null;
        mTarget = findScrollable(mContent);
        if (mTarget == null) {
            mTarget = mContent;
        }
        if (mTarget != null) {
            // Content scrolled down to its end loads more. RecyclerView reports no offsets here,
            // so the test is the position: at the end and not at the top.
            mTarget.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (!v.canScrollVertically(1) && v.canScrollVertically(-1) && mState == RefreshState.None && canLoadMore()) {
                    startLoadMore();
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
    }

    /**
     * Shows the header and runs the refresh listeners at once; does nothing while refreshing or
     * loading.
     */
    public void autoRefresh() {
        if (mState == RefreshState.None) {
            startRefresh();
        }
    }

    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            if (mMultiListener != null) {
                mMultiListener.onHeaderFinish(mHeader, true);
            }
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    public void finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
    }

    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    private boolean canLoadMore() {
        return !mNoMoreData && (mLoadMoreListener != null || mMultiListener != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            startPull(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    startPull(dy);
                }
                if (mPull != 0) {
                    drag(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    release(dy);
                }
                mPull = 0;
                break;
            default:
                break;
        }
        // Keeps the gesture even when no child takes the down event.
        return true;
    }

    private void startPull(float dy) {
        if (mState != RefreshState.None || Math.abs(dy) < mTouchSlop) {
            return;
        }
        boolean scrollsUp = mTarget != null && mTarget.canScrollVertically(-1);
        boolean scrollsDown = mTarget != null && mTarget.canScrollVertically(1);
        if (dy > 0 && !scrollsUp) {
            mPull = 1;
        } else if (dy < 0 && !scrollsDown && canLoadMore()) {
            mPull = -1;
        }
    }

    /**
     * The content follows half the finger distance, up to twice the header height.
     */
    private void drag(float dy) {
        // The offset grows linearly and stops at a hard cap here, whereas the library damps the
        // pull so that the content lags further the more it is dragged.
        int offset = (int) Math.min(Math.abs(dy) / 2, 2 * mHeaderHeight);
        if (mPull > 0 && dy > 0) {
            moveSpinner(offset);
            setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (mMultiListener != null) {
                mMultiListener.onHeaderMoving(mHeader, true, offset / (float) mHeaderHeight, offset, mHeaderHeight, 2 * mHeaderHeight);
            }
        } else if (mPull < 0 && dy < 0) {
            moveSpinner(-offset);
            setState(offset >= mHeaderHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            moveSpinner(0);
            setState(mPull > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        }
    }

    private void release(float dy) {
        drag(dy);
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mMultiListener != null) {
                mMultiListener.onHeaderReleased(mHeader, mHeaderHeight, 2 * mHeaderHeight);
            }
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        moveSpinner(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mMultiListener != null) {
            mMultiListener.onHeaderStartAnimator(mHeader, mHeaderHeight, 2 * mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        // Loading more shows nothing here and the content goes back to rest, whereas the library
        // keeps a footer in view while it loads.
        moveSpinner(0);
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
    }

    /**
     * Offsets apply at once, with no animation, so release, refresh start and finish all snap into
     * place, whereas the library animates the header and content between positions.
     */
    private void moveSpinner(int offset) {
        mHeader.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.getView().setTranslationY(offset);
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        mHeader.onStateChanged(this, old, state);
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }
}
