/*
 * Shows short or long toasts. One variant can replace the default toast view with an
 * icon-over-text panel and choose where it appears.
 */
package com.melmenia.uikit.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmenia.utils.utils.ScreenUtil;

/**
 * 用途：Toast工具
 */
public class WYAToast {

    /**
     * @param imageRes 图标，0表示只显示文字
     * @param gravity  显示位置
     */
    public static void showToastWithImage(Context context, String message, int imageRes, int gravity) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // With an icon, the default toast view is swapped for a padded vertical panel that holds
        // the icon above white message text on a dark rounded background.
        if (imageRes != 0) {
            int padding = ScreenUtil.dip2px(context, 16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xcc000000);
            background.setCornerRadius(ScreenUtil.dip2px(context, 8));
            layout.setBackground(background);
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            layout.addView(image);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
            toast.setView(layout);
        }
        // The default vertical offset is kept only when gravity is exactly Gravity.BOTTOM. Any
        // other value, including BOTTOM combined with CENTER_HORIZONTAL, gets offset 0, so
        // Gravity.CENTER lands in the middle.
        toast.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? toast.getYOffset() : 0);
        toast.show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
