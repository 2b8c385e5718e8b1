package com.dalmetix.silent.support.ad2

/**
 * What a click on an ad does: open its URL or download its app.
 */
enum class AdDoType {
    URL, DOWNLOAD
}
