/*
 * Loads the user's mall shipping addresses and hands them to an address screen. The addresses come
 * either from a list passed in an Intent or from the "news.MallHandler.findAddr" request.
 * AddressPresenter's createModel supplies an AddressModel, which loadAddresses casts back to
 * before fetching. The network reply is read from its "ja" array and parsed into Address objects.
 * Success and failure reach the view only while it reports itself active, and the selected address
 * taken from the Intent is kept for later lookup.
 */
package toutiao.yiimuu.appone.main.personal.mall.address

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonObject
import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.mvpBase.BaseView
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.GsonUtil
import toutiao.yiimuu.appone.net.ApiClient
import java.io.Serializable

class AddressContract {
    /**
     * address
     */
    data class Address(
            var pcid: Long,
            var location: String?, // 位置
            var name: String?, // 名称
            var phone: String?,// 电话号码
            var status: Int = 0,
            var street: String? // 街道地址
    ) : Serializable

    /**
     * AddressView
     */
    interface AddressView : BaseView<List<Address>>

    class AddressModel : BaseModel() {

        /*
        *  地址列表
        * */
        fun fetchAddresses(context: Context, callback: NetCallBack<JsonObject>) {
            // The request carries an empty parameter map, so it holds only whatever requestMap
            // adds for the given context.
            val param = requestMap(context, HashMap<String, Any>())
            ApiClient.getInstance().requestData("news.MallHandler.findAddr", param, callback)
        }
    }

    class AddressPresenter(view: AddressView) : BasePresenter<BaseModel, AddressView>(view) {
        private var selectedAddress: Address? = null

        override fun createModel(): BaseModel? {
            return createAddressModel()
        }

        protected fun createAddressModel(): AddressModel? {
            return AddressModel()
        }

        /**
         * Both extras are read on every call, so a missing "intent:selected:address" resets
         * selectedAddress to null. A missing list leaves the view untouched rather than showing an
         * empty list.
         */
        fun loadFromIntent(intent: Intent) {
            val addressList = intent
                    .getSerializableExtra("intent:list:address") as ArrayList<Address>?
            selectedAddress =
                    intent.getSerializableExtra("intent:selected:address") as Address?
            if (addressList != null && (getView() as AddressView?)?.isActive() == true) {
                (getView() as AddressView?)?.loadDataSuccess(addressList)
            }
        }

        /**
         * The cast uses `as AddressModel?`, so a model of another type would throw
         * ClassCastException, while a null model skips the fetch and no callback ever fires.
         */
        fun loadAddresses(context: Context) {
            (getModel() as AddressModel?)?.fetchAddresses(context, object : NetCallBack<JsonObject>() {
                override fun success(o: JsonObject) {
                    handleAddresses(o)
                }

                // Failures are dropped silently when the view is no longer active.
                override fun onfail(message: String?, code: Int, error: Throwable) {
                    if ((getView() as AddressView?)?.isActive() == true) {
                        (getView() as AddressView?)?.loadDataFail(message)
                    }
                }
            })
        }

        private fun handleAddresses(jsonElement: JsonObject) {
            val loadResult: String = jsonElement.getAsJsonArray("ja").toString()
            // An empty "ja" array serializes as "[]", which is not empty text, so it still reaches
            // the view as an empty list.
            if (TextUtils.isEmpty(loadResult)) {
                return
            }
            if ((getView() as AddressView?)?.isActive() == true) {
                val addressList = GsonUtil.jsonToList(loadResult, Address::class.java)
                (getView() as AddressView?)?.loadDataSuccess(addressList)
            }
        }

        /**
         * This returns null until loadFromIntent has run with an Intent carrying a selected
         * address.
         */
        fun getSelectedAddress(): Address? {
            return selectedAddress
        }
    }
}
