// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), not served.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * The refresh layout as seen by listeners and the header creator.
 */
public interface RefreshLayout {

    ViewGroup getLayout();

    /**
     * Colour resources: background of the header, then its text colour.
     */
    void setPrimaryColorsId(int... primaryColorId);
}
