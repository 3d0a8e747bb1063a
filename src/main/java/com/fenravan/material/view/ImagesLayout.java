/*
 * Shows a list of Image objects as a grid of ImageViews and loads each with Glide. setImageUrls
 * rebuilds one child per image, and onMeasure gives every child the same square cell and adds the
 * rows up into the height. onLayout then places the cells row by row, using each child's measured
 * width as the cell size. columns() and cellSize() both branch on the current child count, so
 * measure and layout agree only while the children stay the same between the two passes.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenravan.material.bean.home.Image;

import java.util.ArrayList;

/**
 * 用途：动态/素材的图片九宫格。一张图显示为宽度 2/3 的方图，四张排成两列，其余三列；
 * 每个子控件是一个 ImageView，与图片列表一一对应。缩略图加载成功后标记 Image.imageOk
 */
public class ImagesLayout extends ViewGroup {
    /**
     * Gap between cells in pixels: 4dp rounded to the nearest pixel, e.g. density 3 gives (int)
     * 12.5 = 12.
     */
    private final int mSpace;

    public interface ClickItem {
        void onClickItem(ArrayList<Image> imageUrls, int position);
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImageUrls(ArrayList<Image> imageUrls, ClickItem clickItem) {
        // Old children are removed first, so each call replaces the grid instead of appending to
        // it.
        removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            final Image image = imageUrls.get(i);
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is captured on each loop pass, so a click reports its own index together
            // with the whole list.
            imageView.setOnClickListener(v -> clickItem.onClickItem(imageUrls, position));
            addView(imageView);
            Glide.with(getContext()).load(image.getUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The flag is set on the same Image object held in the list passed in;
                    // returning false still lets Glide put the drawable into the view.
                    image.setImageOk(true);
                    return false;
                }
            }).into(imageView);
        }
    }

    private int columns() {
        int count = getChildCount();
        // 1 image gives 1 column, 4 images give 2 columns (a 2×2 block), and any other count,
        // including 0, gives 3.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // A single image gets 2/3 of the width. Otherwise each cell is a third of the width left
        // after two gaps, even with 2 columns: 900 px and mSpace 12 give (900-24)/3 = 292.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * mSpace) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Ceiling division: 5 images in 3 columns give (5+2)/3 = 2 rows, so the height is 2*292+12
        // = 596 plus padding; 0 images give 0 rows and height 0.
        int rows = (count + columns() - 1) / columns();
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpace;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // Cell i sits at column i % columns and row i / columns; i=4 with 3 columns lands at
            // (1,1), offset 304 px both ways when the cell is 292 and the gap 12.
            int left = getPaddingLeft() + (i % columns) * (cell + mSpace);
            int top = getPaddingTop() + (i / columns) * (cell + mSpace);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
