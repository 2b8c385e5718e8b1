// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): the states SmartRefreshLayout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullToUpLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
