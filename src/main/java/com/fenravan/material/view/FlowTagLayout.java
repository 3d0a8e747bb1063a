/*
 * Lays out tag text views left to right and starts a new line when the next tag would pass the
 * content width, using the same gap between tags and between lines. addTags rebuilds the children
 * from a string list and makes each tag report its index to the listener. onMeasure and onLayout
 * run the same wrapping walk: the first sums line heights to size the view, and the second places
 * each child at its offset inside the padding.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.material.R;

import java.util.List;

/**
 * 用途：流式标签，一行放不下时换行。每个标签是 flow_tag_item（id 为 item_text 的 TextView）
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Gap in pixels used both between tags on a line and between lines.
     */
    private final int mSpace;
    private OnTagClickListener mTagClickListener;

    public interface OnTagClickListener {
        void tagClick(int position);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10 dp to pixels and rounds; for example, density 2.75 gives 27.5 + 0.5 = 28.
        mSpace = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    /**
     * 用 tags 替换全部标签，顺序不变
     */
    public void addTags(List<String> tags) {
        // Removes earlier tags first, so calling addTags twice replaces the tags instead of
        // appending; an empty list leaves no tags.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flow_tag_item, this, false);
            tag.setText(tags.get(i));
            // A per-iteration copy for the lambda, so each tag reports its own index. The listener
            // is read at click time, so setting it after addTags still works.
            final int position = i;
            tag.setOnClickListener(v -> {
                if (mTagClickListener != null) {
                    mTagClickListener.tagClick(position);
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check keeps a tag wider than the whole line on the current line instead of
            // wrapping before it and leaving an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > lineWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // x includes a trailing gap after each tag. With a 300 px line, a 30 px gap and tags
            // of 120 and 150, x becomes 150 and 150 + 150 is not over 300, so both fit; x is then
            // 330, and a third tag wraps.
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's top plus its tallest tag plus padding; with no children only the padding
        // remains.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the full spec size, even for wrap_content, while resolveSize caps the
        // height at an AT_MOST limit or uses an EXACTLY size.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must repeat onMeasure's wrapping with the same widths and gap so tags land inside the
        // measured height; changing one walk without the other misplaces tags.
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > lineWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
