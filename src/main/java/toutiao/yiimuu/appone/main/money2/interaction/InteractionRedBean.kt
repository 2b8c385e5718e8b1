/*
 * Mutable, Serializable data holders: InteractionRedBean carries banner, user and link strings
 * plus Caidi and Gonggao lists, and DoToucai is a separate standalone record.
 */
package toutiao.yiimuu.appone.main.money2.interaction

import java.io.Serializable
import java.util.ArrayList

/**
 * Caidi and Gonggao must stay Serializable, because serializing this bean also writes its two
 * ArrayLists of them.
 */
data class InteractionRedBean(var banner: String, var btarget: String, var btype: Int, var caidi: ArrayList<Caidi>,
                              var gonggao: ArrayList<Gonggao>, var duiba: String, var redbag: String,
                              var userid: String): Serializable {
    data class Caidi(var cuserid: String, var headimg: String, var nick: String, var remain: Long): Serializable
    data class Gonggao(var points: Int, var headimg: String, var nick: String, var tnick: String, var type: Int): Serializable
    /**
     * No InteractionRedBean field holds a DoToucai, so it is serialized only on its own.
     */
    data class DoToucai(var points: Long, var redbag: Int, var shareFlag: String, var userid: String, var tips: Int,
                        var remain: Long): Serializable
}
