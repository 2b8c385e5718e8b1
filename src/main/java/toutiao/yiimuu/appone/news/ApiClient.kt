/*
 * Builds signed parameter maps for a news API and sends them through the ApiService held by
 * XsCall. Each fetch method fills a HashMap with appkey, timestamp, platform, version and its own
 * fields, passes the map to sign, and then stores the result under signature, so the signature
 * never covers itself. The Retrofit call is enqueued with the caller's callback and returned, or
 * null when no ApiService is available. getDeviceId supplies a hashed device identifier to the
 * channel, detail and recommend requests.
 */
package toutiao.yiimuu.appone.news

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import com.qq.e.comm.util.Md5Util
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.constant.ConstantData
import toutiao.yiimuu.appone.net.ApiService
import toutiao.yiimuu.appone.net.XsCall

object ApiClient {

    /**
     * Below SDK 25 the raw ID comes from the IMEI fallback chain; from SDK 25 up it is Android ID,
     * a tab, and the serial. Either way only the SHA-1 hex of that string leaves this method.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val sb: String
        if (Build.VERSION.SDK_INT < 25) {
            sb = getImei(context);
        } else {
            //From Android O Build.getSerial() requires Manifest.permission.READ_PHONE_STATE permission
            sb = getDeviceSerial(context);
        }
        return sha1Hex(sb)
    }

    private fun getImei(context: Context): String {
        // Tries IMEI, then MAC, then Android ID, then a fixed constant, so the value is never
        // empty. TextUtils.isEmpty also treats null as empty, which makes the !! below unable to
        // fail.
        var imei = com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(context)

        if (TextUtils.isEmpty(imei)) {
            imei = com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(context)
        }
        if (TextUtils.isEmpty(imei)) {
            imei = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(context)
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "0000000000000000"
        }

        return imei!!
    }

    private fun getDeviceSerial(context: Context): String {
        //From Android O Build.getSerial() requires Manifest.permission.READ_PHONE_STATE permission
        val deviceId = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(context) ?: ""
        var serial = ""
        // Without READ_PHONE_STATE the serial stays empty.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            try {
                serial = Build.getSerial() ?: ""
            } catch (e: NoSuchMethodError) {

                e.printStackTrace()
            } catch (e: NoSuchMethodException) {

                e.printStackTrace()
            }

        }
        // Caps the serial at 20 characters; a 24-character serial keeps only its first 20.
        if (serial.length > 20) {
            serial = serial.substring(0, 20)
        }
        return deviceId + "\t" + serial
    }

    private fun sha1Hex(string: String?): String {
        var string = string
        // Null input returns an empty string without hashing.
        if (string == null) {
            string = ""
        } else {
            try {
                // The JCA name "SHA" selects SHA-1.
                val msgDigest = MessageDigest.getInstance("SHA")
                val msgBytes = string.toByteArray(Charset.forName("UTF-8"))
                // BigInteger(1, …) reads the digest as positive, and toString(16) drops leading
                // zeros. A digest starting with byte 0x0A therefore yields 39 hex characters
                // instead of 40.
                string = BigInteger(1, msgDigest.digest(msgBytes)).toString(16)
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e)
            }

        }
        return string ?: ""
    }

    // 签名：密钥后接按键排序的键值对，取 MD5 小写
    @JvmStatic
    fun sign(params: Map<String, Any?>): String {
        // Keys are sorted in case-sensitive String order. For example, appkey, platform and
        // timestamp produce secret + "appkey<key>platform1timestamp<ms>". A null value is appended
        // as the text "null".
        val sortedMap = params.toSortedMap()
        val stringBuilder = StringBuilder()
        stringBuilder.append(ConstantData.YouLiao.AppSecret)
        for ((key, value) in sortedMap) {
            stringBuilder.append(key).append(value)
        }

        val encode = Md5Util.encode(stringBuilder.toString()).toLowerCase()
        return encode
    }

    @JvmStatic
    fun fetchConfig(callback: Callback<NewsModels2.Result<NewsModels2.ChannelResult>>): Call<NewsModels2.Result<NewsModels2.ChannelResult>>? {
        val params = HashMap<String, Any>()
        val currentTimeMillis = System.currentTimeMillis();
        params["appkey"] = ConstantData.YouLiao.AppKey
        params["timestamp"] = currentTimeMillis
        params["platform"] = 1
        params["version"] = "v1.8.0";
        // Signing happens before signature is put into the map, so the signature is left out of
        // its own input.
        val sign = sign(params)
        params["signature"] = sign

        val retrofit = XsCall.getInstant();
        val apiService = retrofit.getApiService()
        // When getApiService returns null, nothing is enqueued, the callback is never invoked, and
        // null is returned.
        val call: Call<NewsModels2.Result<NewsModels2.ChannelResult>>? = apiService?.fetchChannelList(params);
        call?.enqueue(callback);
        return call
    }


    @JvmStatic
    fun fetchChannel(channelTag: String,
                     num: Int = 20,
                     group: Int,
                     callback: Callback<NewsModels2.Result<NewsModels2.NewsResult>>): Call<NewsModels2.Result<NewsModels2.NewsResult>>? {
        val params = HashMap<String, Any>()
        params["appkey"] = ConstantData.YouLiao.AppKey
        params["timestamp"] = System.currentTimeMillis()
        // The device ID is recomputed, including hashing, on every call.
        params["deviceId"] = getDeviceId(TopNewApplication.getAppInstance());
        params["platform"] = 1
        // Scene "f" marks the feed request; fetchRecommend sends "r".
        params["scene"] = "f";
        params["channelTag"] = channelTag
        params["num"] = num
        params["group"] = group
        params["version"] = "v1.8.0";

        val sign = sign(params)
        params["signature"] = sign

        val retrofit = XsCall.getInstant();
        val apiService: ApiService? = retrofit.getApiService();
        val call = apiService?.fetchRawInfoList(params);
        call?.enqueue(callback);

        return call;
    }


    @JvmStatic
    fun fetchRelatedInfo(infoId: String,
                         producer: String,
                         recId: String,
                         callback: Callback<NewsModels2.Result<NewsModels2.NewDetail>>): Call<NewsModels2.Result<NewsModels2.NewDetail>>? {
        val params = HashMap<String, Any>()
        params["appkey"] = ConstantData.YouLiao.AppKey
        // Besides the common fields, the detail request signs infoId, producer and recId, and
        // sends no scene.
        params["infoId"] = infoId
        params["producer"] = producer
        params["version"] = "v1.8.0";
        val instance = TopNewApplication.getAppInstance();
        params["deviceId"] = getDeviceId(instance);
        params["recId"] = recId
        params["platform"] = 1
        params["timestamp"] = System.currentTimeMillis()
        val sign = sign(params)
        params["signature"] = sign

        val retrofit = XsCall.getInstant();
        val apiService: ApiService? = retrofit.getApiService();
        val call = apiService?.fetchRawInfoDetail(params);
        call?.enqueue(callback);

        return call

    }

    @JvmStatic
    fun fetchRecommend(infoId: String, infoType: String,
                       callback: Callback<NewsModels2.Result<NewsModels2.Recommend>>): Call<NewsModels2.Result<NewsModels2.Recommend>>? {
        val params = HashMap<String, Any>()
        params["appkey"] = ConstantData.YouLiao.AppKey
        // Sends infoId and infoType with scene "r"; num and group are not sent.
        params["infoId"] = infoId
        params["infoType"] = infoType
        params["scene"] = "r"
        params["deviceId"] = getDeviceId(TopNewApplication.getAppInstance());
        params["platform"] = 1
        params["version"] = "v1.8.0";
        params["timestamp"] = System.currentTimeMillis()
        val sign = sign(params)
        params["signature"] = sign

        val retrofit = XsCall.getInstant();
        val apiService: ApiService? = retrofit.getApiService();
        val call = apiService?.fetchRawRelated(params);
        call?.enqueue(callback);
        return call
    }


}
