/*
 * Bottom navigation view with two presets: one labels every item and stops the selected item from
 * shifting, the other gives all labels the same text style.
 */
package com.melmenia.uikit.tabbar;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;

/**
 * 用途：底部导航栏，菜单由布局的app:menu给出
 */
public class WYATabBar extends BottomNavigationView {

    public WYATabBar(Context context) {
        super(context);
    }

    public WYATabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WYATabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 所有条目都显示文字，选中时不再移位
     */
    public void disableShiftMode() {
        setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(false);
    }

    /**
     * 关闭时选中与未选中的文字同样大小，切换时文字不再缩放
     */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            // Giving active and inactive labels the same style removes the size change between
            // them; passing true leaves the current styles as they are.
            setItemTextAppearanceActive(R.style.TextAppearance_AppCompat_Caption);
            setItemTextAppearanceInactive(R.style.TextAppearance_AppCompat_Caption);
        }
    }
}
