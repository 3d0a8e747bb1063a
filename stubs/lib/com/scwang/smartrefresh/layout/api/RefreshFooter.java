// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), not served.
package com.scwang.smartrefresh.layout.api;

/**
 * Footer type of the listener callbacks; the stand-in layout shows no footer.
 */
public interface RefreshFooter {
}
