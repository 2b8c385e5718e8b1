/*
 * Holds an address response: a status, message and server time that wrap one AddressResult, which
 * carries recipient details and a province, city and area tree. Every nested class implements
 * Serializable, because serializing the outer object fails if any object it reaches cannot be
 * serialized.
 */
package toutiao.yiimuu.appone.main.personal.compile.address

import java.io.Serializable

/**
 * Status defaults to 0, but Msg, Result and ServerTime have no defaults and must always be given.
 */
data class AddressData(
    var Status: Int = 0,
    var Msg: String,
    var Result: AddressResult,
    var ServerTime: String) : Serializable{
    override fun toString(): String {
        return "AddressModel(Status=$Status, Msg=$Msg, Result=$Result, ServerTime=$ServerTime)"
    }

    /**
     * SellerId and OrderId default to 0, while every string field and ProvinceItems must be passed
     * in.
     */
    data class AddressResult (
        var SellerId: Int = 0,
        var OrderId: Int = 0,
        var RecipientName: String,
        var Mobile: String,
        var ZipCode: String,
        var Province: String,
        var City: String,
        var Area: String,
        var Address: String,
        var ProvinceItems: ProvinceItems
    ) : Serializable {
        override fun toString(): String {
            return "AddressDtailsEntity(SellerId=$SellerId, OrderId=$OrderId, RecipientName=$RecipientName, Mobile=$Mobile, ZipCode=$ZipCode, Province=$Province, City=$City, Area=$Area, Address=$Address, ProvinceItems=$ProvinceItems)"
        }
    }

    /**
     * Province is the only nullable list in the tree and defaults to null, so check it before
     * walking down to the City and Area lists.
     */
    data class ProvinceItems(
        var Province: List<ProvinceEntity>? = null
    ) : Serializable {
        override fun toString(): String {
            return "ProvinceItems(Province=$Province)"
        }
    }

    data class ProvinceEntity(
        var Name: String,
        var City: List<CityEntity>
    ) : Serializable {
        override fun toString(): String {
            return "ProvinceEntity(Name=$Name, City=$City)"
        }
    }

    data class CityEntity(
        var Name: String,
        var Area: List<AreaEntity>
    ) : Serializable {
        override fun toString(): String {
            return "CityEntity(Name=$Name, Area=$Area)"
        }
    }

    data class AreaEntity(
        var Name: String
    ) : Serializable {
        override fun toString(): String {
            return "AreaEntity(Name=$Name)"
        }
    }
}
