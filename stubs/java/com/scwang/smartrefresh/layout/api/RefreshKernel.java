// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): what a header may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    /** false: the content stays in place while the header is pulled (the header draws over it). */
    RefreshKernel requestDefaultHeaderTranslationContent(boolean translate);
}
