/*
 * Defines the request body for an ad request as nested data classes, one for each JSON object:
 * media app, device, network, client and ad slot. Gson's @SerializedName maps the Kotlin property
 * names to snake_case keys, so adSlot is sent as "adslot". Defaults fill in fixed type and version
 * values, so callers mostly supply the identity, network and slot id fields.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdRequest(
        val media: Media, val device: Device,
        val network: Network, val client: Client,
        @SerializedName("adslot") val adSlot: AdSlot
) : Serializable {


    /**
     * Log text labels the request QTouTiaoAdRequest, not the class name. This override replaces
     * the generated toString, so add any new field to this string as well.
     */
    override fun toString(): String {
        return "QTouTiaoAdRequest(media=$media, device=$device, network=$network, client=$client, adSlot=$adSlot)"
    }

    data class Media(
            val type: Int = 1, val app: App
    ) : Serializable {
        override fun toString(): String {
            return "Media(type=$type, app=$app)"
        }
    }

    data class App(
            @SerializedName("package_name") val packageName: String,
            @SerializedName("app_version") val appVersion: String
    ) : Serializable {
        override fun toString(): String {
            return "App(packageName=$packageName, appVersion=$appVersion)"
        }
    }

    /**
     * The imei, imsi and androidId values may be null, and Gson leaves null fields out by default.
     * The mac value must always be given.
     */
    data class Device(
            @SerializedName("id_imei") val imei: String?,
            @SerializedName("id_imsi") val imsi: String?,
            @SerializedName("id_androidid") val androidId: String?,
            @SerializedName("id_mac") val mac: String,

            val height: Int,
            val width: Int,
            val brand: String?,
            val model: String?,
            @SerializedName("os_version") val osVersion: String?,
            @SerializedName("os_type") val osType: Int = 1
    ) : Serializable {
        override fun toString(): String {
            return "Device(imei=$imei, imsi=$imsi, androidId=$androidId, mac=$mac, height=$height, width=$width, brand=$brand, model=$model, osVersion=$osVersion, osType=$osType)"
        }
    }

    data class Network(
            val ip: String, val type: Int
    ) : Serializable {
        override fun toString(): String {
            return "Network(ip=$ip, type=$type)"
        }
    }

    data class Client(
            val type: Int = 3, val version: String = "1.6.7"
    ) : Serializable {
        override fun toString(): String {
            return "Client(type=$type, version=$version)"
        }
    }

    /**
     * With no size passed, the slot is 345 wide and 70 high.
     */
    data class AdSlot(
            val id: String, val type: Int = 1, val height: Int = 70, val width: Int = 345
    ) : Serializable {
        override fun toString(): String {
            return "AdSlot(id=$id, type=$type, height=$height, width=$width)"
        }
    }

}
