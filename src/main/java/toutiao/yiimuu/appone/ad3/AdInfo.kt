/*
 * Holds one advertising setup as an immutable value that can pass through Java serialization.
 */
package toutiao.yiimuu.appone.ad3

import java.io.Serializable

/**
 * Only AD_ID and AD_TYPE must be given; every other field defaults to an empty string, and
 * equality compares all eleven fields.
 */
data class AdInfo(val AD_ID:Int,
                  val AD_MEDIA_ID:String = "",
                  val AD_PACKAGE_NAME:String = "",
                  val AD_SERVER:String = "",
                  val AD_SLOT_ID:String = "",
                  val AD_DETAIL_SLOT_ID:String = "",
                  val AD_SUPER_SLOT_ID:String = "",
                  val AD_KEY:String = "",
                  val AD_SECRET:String = "",
                  val AD_APP_NAME:String = "",
                  val AD_TYPE:String) : Serializable
