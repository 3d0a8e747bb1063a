/*
 * An AppCompatEditText with only the XML inflation constructor and no added behavior.
 */
package com.fenravan.material.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 用途：评论输入框
 */
public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
