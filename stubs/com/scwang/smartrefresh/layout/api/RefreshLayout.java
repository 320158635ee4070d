/* Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (not served): the 1.x name over the 2.0.5 interface. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
