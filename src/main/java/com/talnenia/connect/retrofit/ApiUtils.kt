/*
 * Builds Retrofit service proxies for several HTTP APIs. The user and YouTube services come from
 * RetrofitClient; the download and marketplace services build their own Retrofit instance on every
 * call, passing the base URL through RetrofitClient.local, parsing bodies with Gson and letting
 * interface methods return RxJava2 types.
 */
package com.talnenia.connect.retrofit

import com.talnenia.connect.data.remote.MarketApiInterface
import com.talnenia.connect.download.remote.DownloadApiInterface
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiUtils {

    companion object {
        fun getUserService(): UserService {
            // The !! throws NullPointerException if RetrofitClient.getClient returns null.
            return RetrofitClient.getClient("https://dev.connect-app.example/")!!.create(UserService::class.java)
        }
        fun getYoutubeService(): YoutubeService {
            return RetrofitClient.getYoutubeClient("https://www.googleapis.com/youtube/v3/")!!.create(YoutubeService::class.java)
        }
        fun getDownloadService(): DownloadApiInterface {
            // Uses OkHttp's default client without the logging interceptor; whatever
            // RetrofitClient.local returns must end in '/' or baseUrl throws.
            return Retrofit.Builder()
                .baseUrl(RetrofitClient.local("https://download-api.example/dev/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(DownloadApiInterface::class.java)
        }

        /**
         * Each call creates a new OkHttpClient and Retrofit, so keep the returned service rather
         * than calling this per request.
         */
        fun getMarketPlaceService(): MarketApiInterface {

            // Interceptor class for HttpClient
            val interceptor = HttpLoggingInterceptor()
            // NONE: no header (the Authorization token), request or response body is written to the log.
            interceptor.level = HttpLoggingInterceptor.Level.NONE

            // Define the Retrofit using Builder
            val builder = Retrofit.Builder() //Base url of the API
                .baseUrl(RetrofitClient.local("https://api.connect-app.example/")).client(
                    OkHttpClient.Builder().addInterceptor(interceptor).build()
                ) //Using GSON lib
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            val retrofit = builder.build()
            return retrofit.create(MarketApiInterface::class.java)
        }
    }
}
