/*
 * Declares the marketplace HTTP endpoints as a Retrofit interface, and each call returns an RxJava
 * Single that emits one parsed response or an error. Most calls send the Authorization token as a
 * header and the organisation as an orgId query parameter. The public, pre-check, quiz-preview and
 * pinned-product calls send no token. Cart calls use the add, remove, checkout and commit paths
 * under mkt/v1/cart, while package, webinar and quiz items are addressed by id in the URL path or
 * query.
 */
package com.talnenia.connect.data.remote

import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.model.quiz.QuizPreview
import com.talnenia.connect.model.selfonboarding.RespVerifyUser

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketApiInterface {

    @GET("mkt/v1/inventory")
    fun getMyCourses(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String): Single<RespMyCourse>

    @GET("mkt/v1/package/{packageId}/content")
    fun getPackageContent(
            @Header("Authorization") token: String,
            @Path("packageId") packageId: String,
            @Query("orgId") orgId: String): Single<RespPackage>


    /**
     * Paged listing: the next query carries the id of the last item already loaded, and limit sets
     * the page size.
     */
    @GET("mkt/v1/packages/")
    fun getPackages(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String,
            @Query("next") lastItemId: String,
            @Query("limit") defultPageLimit: Int): Single<RespMarketPlaceProducts>

    @GET("mkt/v1/package/{packageId}")
    fun getPackageDetails(
            @Header("Authorization") token: String,
            @Path("packageId") packageId: String,
            @Query("orgId") orgId: String): Single<RespPackageDetails>

    /**
     * Unauthenticated variant of getPackageDetails, with the same response type but no
     * Authorization header and no orgId.
     */
    @GET("mkt/v1/public/package/{packageId}")
    fun getPublicPackageDetails(@Path("packageId") packageId: String): Single<RespPackageDetails>


    @GET("mkt/v1/cart")
    fun getCart(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String): Single<RespCart>

    /**
     * Add and remove share the ReqAddToCart body, but add returns RespAddToCart while remove
     * returns the whole RespCart.
     */
    @POST("mkt/v1/cart/add")
    fun addToCart(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String,
            @Body body: ReqAddToCart): Single<RespAddToCart>

    @POST("mkt/v1/cart/remove")
    fun removeFromCart(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String,
            @Body body: ReqAddToCart): Single<RespCart>


    /**
     * Checkout posts a ReqCheckoutCart body and, like remove, answers with the updated RespCart.
     */
    @POST("mkt/v1/cart/checkout")
    fun checkOutCart(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String,
            @Body reqAddress: ReqCheckoutCart): Single<RespCart>

    @POST("mkt/v1/quiz/attempt/begin")
    fun attemptMarketplaceQuiz(
            @Header("Authorization") token:String,
            @Query("orgId") orgId: String,
            @Body body: ReqAttemptQuiz):Single<RespAttemptQuiz>

    @POST("mkt/v1/cart/commit")
    fun commitCart(
            @Header("Authorization") token: String,
            @Query("orgId") orgId: String,
            @Body body: ReqCommitCart): Single<RespCommitCart>

    /**
     * PUT with both ids in the path and no request body, so the server must take the change from
     * the URL alone.
     */
    @PUT("mkt/v1/package/{packageId}/update-status/{contentId}")
    fun updateContentProgress(
            @Header("Authorization") auth:String,
            @Path("packageId") packageId: String,
            @Path("contentId") contentId: String,
            @Query("orgId") orgId: String
    ):Single<RespContentProgress>



    /**
     * Takes a plain string map as the body and sends no Authorization header.
     */
    @POST("mkt/v1/pre-check")
    fun verifyUserByPhone(@Body body: HashMap<String, String>,@Query("orgId")orgId:String

    ): Single<RespVerifyUser>


    /**
     * The query key is snake_case quiz_id, and neither a token nor an orgId is sent.
     */
    @GET("mkt/v1/quiz_preview")
    fun getQuizPreviewById(@Query("quiz_id")quizId:String):Single<QuizPreview>


    /**
     * Uses the same path pattern as getPackageDetails but parses the reply as RespWebinarDetails.
     */
    @GET("mkt/v1/package/{id}")
    fun fetchWebinarDetails(
            @Header("Authorization") token: String,
            @Path("id")id:String,
            @Query("orgId") orgId:String):Single<RespWebinarDetails>

    /**
     * Same path as getPublicPackageDetails, but this call also sends orgId.
     */
    @GET("mkt/v1/public/package/{id}")
    fun fetchPublicWebinarDetails( @Path("id")id:String,
                             @Query("orgId") orgId:String):Single<RespWebinarDetails>



    /**
     * Sends no token and parses into the same product-list type as getPackages.
     */
    @GET("mkt/v1/packages/pin")
    fun getPinnedProduct(@Query("orgId") orgId: String):Single<RespMarketPlaceProducts>

}
