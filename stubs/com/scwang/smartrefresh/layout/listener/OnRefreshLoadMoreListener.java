/* Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served): called with the 1.x layout type. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
