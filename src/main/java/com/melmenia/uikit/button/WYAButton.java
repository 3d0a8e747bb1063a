/*
 * An AppCompatButton with all three standard constructors, so it can be made in code, inflated
 * from XML, or given a default style attribute.
 */
package com.melmenia.uikit.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 用途：按钮
 */
public class WYAButton extends AppCompatButton {

    public WYAButton(Context context) {
        super(context);
    }

    public WYAButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WYAButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
