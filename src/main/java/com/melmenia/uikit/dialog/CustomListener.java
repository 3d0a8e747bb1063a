/*
 * Callback that receives the root view of a custom dialog layout after inflation.
 */
package com.melmenia.uikit.dialog;

import android.view.View;

/**
 * 用途：自定义布局的对话框，布局加载后交给调用方设置
 */
public interface CustomListener {
    void customLayout(View root);
}
