/*
 * A ScrollView with only the XML inflation constructor and no added behavior.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 用途：动态详情的滚动内容
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
