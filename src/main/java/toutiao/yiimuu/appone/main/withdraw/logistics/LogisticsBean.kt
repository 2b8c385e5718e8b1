/*
 * Holds a logistics result as Serializable string fields plus a list of TrackRecord entries with
 * time and location text. ComCode is a separate nested record that LogisticsBean's own fields
 * never reference.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics

import java.io.Serializable

data class LogisticsBean(
        val message: String,
        val nu: String,
        val ischeck: String,
        val condition: String,
        val com: String,
        val status: String,
        val state: String,
        val data: List<TrackRecord>
) : Serializable {
    data class TrackRecord(val time: String, val ftime: String, val context: String,
                    val location: String
    ) : Serializable

    data class ComCode(val comCode: String, val id: String,
                       val noCount: String, val noPre: String,
                       val startTime: String
    ) : Serializable

}
