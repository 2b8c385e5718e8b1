/*
 * Holds one ad configuration as a Serializable value; every field except AD_ID has a default, so
 * callers may pass only the values they know.
 */
package com.dalmetix.silent.support.ad2

import java.io.Serializable

data class ConfigInfo(
    val AD_ID: Int,                   // ad id
    val AD_MEDIA_ID: String = "",
    val AD_PACKAGE_NAME: String = "",
    val AD_SERVER: String = "",       // ad server
    val AD_SLOT_ID: String = "",
    val AD_KEY: String = "",
    val AD_SECRET: String = "",
    val AD_APP_NAME: String = "",
    val AD_TYPE: String = "",
    val AD_OP_TIME: Int = 0,
    val AD_DELAY_CLICK_TIME: Int = 3,
) : Serializable
