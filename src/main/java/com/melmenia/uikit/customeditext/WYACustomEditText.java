/*
 * Wraps a borderless AppCompatEditText that fills the frame, with text starting at the top-left.
 * Callers reach the inner field through getEditText.
 */
package com.melmenia.uikit.customeditext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 用途：多行输入框，布局中的android:hint交给内部的EditText
 */
public class WYACustomEditText extends FrameLayout {
    private final EditText mEditText;

    public WYACustomEditText(Context context) {
        this(context, null);
    }

    public WYACustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new AppCompatEditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        // A null background drops the default EditText underline.
        mEditText.setBackground(null);
        // Only android:hint is read from the outer view's attributes; a missing hint gives null,
        // so the field shows no hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mEditText.setHint(a.getText(0));
        a.recycle();
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return mEditText;
    }
}
