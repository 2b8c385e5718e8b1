/*
 * Serializable models that Gson fills from JSON: HttResponse holds an optional list of Entity
 * items, and each Entity reads its releaseTime from the JSON key release_time.
 */
package toutiao.yiimuu.appone.ad3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ResponseModels {

    data class HttResponse(var data: MutableList<Entity>?) : Serializable {
        data class Entity(var cover: String?, var coverType: String, var duration: Long?, var channelType: String?, var id: String?, var source: String?, var title: String?, var url: String?, @SerializedName("release_time") var releaseTime: Long) : Serializable {
            data class Cover(var imgheight: Int, var imgwidth: Int, var src: String) : Serializable
        }
    }
}
