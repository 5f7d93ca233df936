/*
 * Builds Retrofit instances that share one OkHttpClient. Its interceptor passes every request URL
 * through local, so one system property redirects both base-relative and absolute URLs. getClient
 * also rewrites the base URL up front; the interceptor then finds it already aimed at the target
 * and rebuilds it unchanged.
 */
package com.talnenia.connect.retrofit

import android.os.Handler
import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * The JVM system property that points every host the app calls at one server on this machine, for
     * example -Dconnect.server=http://127.0.0.1:8080. Unset, the URLs stay as the code gives them.
     */
    const val SERVER_PROPERTY = "connect.server"

    /** The url with the scheme, host and port of the server that SERVER_PROPERTY names, if it is set. */
    fun local(url: String): String {
        val server = System.getProperty(SERVER_PROPERTY) ?: return url
        // The target supplies only the scheme, host and port, and the request keeps its path and
        // query. An https call on port 443 therefore leaves as, say, an http call to port 8080. A
        // malformed property value makes HttpUrl.get throw.
        val target = HttpUrl.get(server)
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
            .build().toString()
    }

    /** Sends every request there, absolute @Url ones included (images too: ConnectApplication). */
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(local(request.url().toString())).build())
        }
        .build()

    fun getClient(baseUrl: String): Retrofit? {
        // callbackExecutor posts Call.enqueue callbacks, such as LoginActivity's onResponse, to
        // the main looper so they can touch views. RxJava Singles from the call adapter do not go
        // through it.
        return Retrofit.Builder()
            .baseUrl(local(baseUrl))
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Identical to getClient, with the same redirect, converter and callback executor.
     */
    fun getYoutubeClient(baseUrl: String): Retrofit? = getClient(baseUrl)
}
