/*
 * Sends POST requests through one OkHttp client and hands each outcome to the callback on the main
 * thread. Both post overloads build a body and pass the request to send, which enqueues it: a
 * transport failure becomes onError(-1, message), a non-2xx reply becomes onError(code, body), and
 * a 2xx reply becomes onResponse(body).
 */
package com.dalmetix.silent.support.net

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Posts ad requests to the ad servers; the reply (or the error) reaches the callback on the main thread.
 */
class HttpClient private constructor(private val client: OkHttpClient) {

    object ClientFactory {
        /**
         * Built lazily once, so every create() returns the same instance and shares one OkHttp
         * connection pool.
         */
        private val shared by lazy { HttpClient(OkHttpClient()) }

        @JvmStatic
        fun create(): HttpClient = shared
    }

    abstract class HttpCallback {
        abstract fun onResponse(body: String?)

        abstract fun onError(code: Int, message: String?)
    }

    private val mainThread = Handler(Looper.getMainLooper())

    /** Posts a JSON body. */
    fun post(url: String, json: String, callback: HttpCallback) {
        send(Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build(), callback)
    }

    /** Posts form fields. */
    fun post(url: String, params: Map<String, String?>, callback: HttpCallback) {
        val form = FormBody.Builder()
        for ((key, value) in params) {
            // A null value is sent as an empty field rather than dropped, so a null "a" posts a=.
            form.add(key, value ?: "")
        }
        send(Request.Builder().url(url).post(form.build()).build(), callback)
    }

    private fun send(request: Request, callback: HttpCallback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainThread.post { callback.onError(-1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                // string() reads and consumes the body, so it runs here on OkHttp's thread and
                // only the resulting string crosses to the main thread.
                val body = response.body()?.string()
                mainThread.post {
                    if (response.isSuccessful) callback.onResponse(body) else callback.onError(code, body)
                }
            }
        })
    }
}
