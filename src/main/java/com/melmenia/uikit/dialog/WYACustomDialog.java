/*
 * Builds a Dialog from a Builder's settings. The content is either a custom layout whose root is
 * passed to a CustomListener, or a default card built in code with a title, a message and a
 * cancel/confirm row. The constructor applies window gravity, width and cancel rules after the
 * content is set. Button clicks reach NoClickListener and YesClickListener, which are read at
 * click time, so both can be set after build().
 */
package com.melmenia.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.utils.utils.ScreenUtil;

/**
 * 用途：通用对话框。默认是标题、内容和取消/确定两个按钮(系统id title、message、button2、button1)；
 * setLayoutId时改用自定义布局。
 */
public class WYACustomDialog extends Dialog {

    public interface NoClickListener {
        void onNoClick();
    }

    public interface YesClickListener {
        void onYesClick();
    }

    /**
     * Either listener may be null, and a click then does nothing. Button clicks only call these
     * listeners; nothing here dismisses the dialog on a click.
     */
    private NoClickListener mNoClickListener;
    private YesClickListener mYesClickListener;

    private WYACustomDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A nonzero layoutId selects the custom layout, and customListener must then be set, since
        // it is called unconditionally.
        if (builder.layoutId != 0) {
            setContentView(builder.layoutId);
            // The first child of android.R.id.content is the root of the inflated layout.
            builder.customListener.customLayout(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        } else {
            setContentView(defaultLayout(builder));
        }
        Window window = getWindow();
        // A transparent window background lets the layout's own shape, such as the rounded card,
        // show alone.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(builder.gravity);
        // width 0, the default, means MATCH_PARENT; the height wraps content in every case.
        window.setLayout(builder.width > 0 ? builder.width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // cancelable and cancelTouchout default to false, so by default neither the back key nor
        // an outside touch closes the dialog.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelTouchout);
    }

    private View defaultLayout(Builder b) {
        Context context = b.context;
        // 16dp inner spacing, converted to pixels.
        int padding = ScreenUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtil.dip2px(context, 8));
        root.setBackground(background);

        TextView title = text(context, android.R.id.title, b.title, 17, b.titleColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(padding, padding, padding, 0);
        // An empty or null title hides the title row; the message row is shown in every case.
        title.setVisibility(TextUtils.isEmpty(b.title) ? View.GONE : View.VISIBLE);
        root.addView(title);
        TextView message = text(context, android.R.id.message, b.message, 15, b.messageColor);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message);
        // -1 is MATCH_PARENT, so this is a full-width 1 px separator above the buttons.
        root.addView(line(context), new LinearLayout.LayoutParams(-1, 1));

        LinearLayout buttons = new LinearLayout(context);
        // colorRes 0 keeps the built-in dark gray text.
        TextView cancel = text(context, android.R.id.button2, b.cancelText, 16, 0);
        cancel.setOnClickListener(v -> {
            if (mNoClickListener != null) {
                mNoClickListener.onNoClick();
            }
        });
        TextView confirm = text(context, android.R.id.button1, b.confirmText, 16, 0);
        // A color state list is used, so a selector resource can change the confirm text color by
        // state.
        if (b.confirmColor != 0) {
            confirm.setTextColor(ContextCompat.getColorStateList(context, b.confirmColor));
        }
        confirm.setOnClickListener(v -> {
            if (mYesClickListener != null) {
                mYesClickListener.onYesClick();
            }
        });
        View divider = line(context);
        // Hiding cancel and its divider with GONE leaves confirm as the only weighted child, so it
        // fills the row.
        if (!b.cancelShow) {
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Width 0 with weight 1 splits the row evenly between cancel and confirm around the 1 px
        // divider.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -1, 1));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, -1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, -1, 1));
        // The button row is 48dp tall.
        root.addView(buttons, new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(context, 48)));
        return root;
    }

    /**
     * Gives each view a system id so it can be found later with findViewById; colorRes 0 falls
     * back to 0xff333333.
     */
    private static TextView text(Context context, int id, String text, int sizeSp, int colorRes) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0xff333333);
        return view;
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        return line;
    }

    public void setNoClickListener(NoClickListener listener) {
        mNoClickListener = listener;
    }

    public void setYesClickListener(YesClickListener listener) {
        mYesClickListener = listener;
    }

    /**
     * Collects dialog options. Every setter returns the builder for chaining, and nothing is
     * applied until build().
     */
    public static class Builder {
        private final Context context;
        /**
         * 0 selects the default layout.
         */
        private int layoutId;
        private CustomListener customListener;
        private boolean cancelable;
        private boolean cancelTouchout;
        /**
         * Defaults: centered, full width (0), back key and outside touch disabled, cancel button
         * shown, and button texts 确定 and 取消.
         */
        private int gravity = Gravity.CENTER;
        private int width;
        private String title;
        private String message;
        private String confirmText = "确定";
        private String cancelText = "取消";
        private boolean cancelShow = true;
        /**
         * Color resource ids; 0 keeps the built-in colors.
         */
        private int confirmColor;
        private int titleColor;
        private int messageColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 使用自定义布局，加载后的根布局交给listener
         */
        public Builder setLayoutId(int layoutId, CustomListener listener) {
            // Used only when layoutId is nonzero; title, message and button settings are then
            // ignored.
            this.layoutId = layoutId;
            this.customListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * @param width 宽度(px)，不设置时占满屏幕宽度
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder confirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder cancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder cancelShow(boolean cancelShow) {
            this.cancelShow = cancelShow;
            return this;
        }

        /**
         * @param colorRes 确定按钮的文字颜色(颜色或颜色selector资源)
         */
        public Builder confirmColor(int colorRes) {
            this.confirmColor = colorRes;
            return this;
        }

        public Builder titleTextColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder messageTxetColor(int colorRes) {
            this.messageColor = colorRes;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public WYACustomDialog build() {
            return new WYACustomDialog(this);
        }
    }
}
