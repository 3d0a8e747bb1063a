/*
 * A dialog with no title that shows a ProgressBar in a padded, rounded, translucent black box.
 * Whether the back key or an outside touch closes it is up to the caller.
 */
package com.melmenia.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melmenia.utils.utils.ScreenUtil;

/**
 * 用途：加载中对话框(圆角深色底上的转圈)
 */
public class WYALoadingDialog extends Dialog {

    /**
     * @param cancelable   返回键能否关闭
     * @param touchOutside 点击外部能否关闭
     */
    public WYALoadingDialog(Context context, boolean cancelable, boolean touchOutside) {
        super(context);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = ScreenUtil.dip2px(context, 20);
        FrameLayout box = new FrameLayout(context);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The 0xcc alpha keeps the box translucent.
        background.setColor(0xcc000000);
        background.setCornerRadius(ScreenUtil.dip2px(context, 8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        setContentView(box);
        // A transparent window background means only the rounded box is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(touchOutside);
    }
}
