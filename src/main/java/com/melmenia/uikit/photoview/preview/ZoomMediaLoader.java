/*
 * Holds one process-wide PreviewLoader. init must run before a preview page is built, since
 * getLoader returns null until then.
 */
package com.melmenia.uikit.photoview.preview;

/**
 * 用途：持有预览使用的图片加载器
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private PreviewLoader mLoader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(PreviewLoader loader) {
        mLoader = loader;
    }

    public PreviewLoader getLoader() {
        return mLoader;
    }
}
