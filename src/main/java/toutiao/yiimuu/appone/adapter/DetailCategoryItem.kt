/*
 * Holds one title and, as a Serializable data class, compares and hashes instances by that title
 * alone, so equal titles count as equal items.
 */
package toutiao.yiimuu.appone.adapter

import java.io.Serializable

data class DetailCategoryItem (var title:String) : Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other){
           return true
        }
        if (other is DetailCategoryItem){
            if (title == other.title){
                return  true
            }
        }
        return  false
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
