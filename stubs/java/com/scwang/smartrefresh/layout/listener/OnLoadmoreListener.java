// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): called when a pull-up or the end of the list starts a load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
