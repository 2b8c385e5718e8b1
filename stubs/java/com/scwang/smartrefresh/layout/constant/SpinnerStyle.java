// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): how a header is laid out.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** the header fills the layout and moves its own drawing with the pull offset */
    MatchLayout
}
