/*
 * Wraps the marketplace API so that callers pass only ids, bodies and an orgId, while the
 * repository supplies the stored token as the Authorization value. The token is read from Utils
 * once, when the repository is built. It is kept in a public mutable field, so each token-bearing
 * call uses whatever that field holds at call time. Package details switch to the public endpoint
 * when the token is empty, and the package list falls back to a fixed organisation when orgId is
 * empty. Each method returns the API's Single unchanged, so no request is sent until it is
 * subscribed.
 */
package com.talnenia.connect.data.repository

import com.talnenia.connect.data.remote.MarketApiInterface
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
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class MarketPlaceRepository(private val apiInterface: MarketApiInterface, private val utils: Utils) {

    /**
     * Set only at construction, so reassigning this field is the only way later calls pick up a
     * different token.
     */
    var defaultTocken: String = utils.getToken()
    fun getMyCourses(orgId: String): Single<RespMyCourse> {
        return apiInterface.getMyCourses(defaultTocken, orgId)

    }

    /**
     * Takes orgId first but reorders the arguments to match the interface's token, packageId,
     * orgId order.
     */
    fun getPackageContent(orgId: String, packageId: String): Single<RespPackage> {
        return apiInterface.getPackageContent(defaultTocken, packageId, orgId)
    }

    /**
     * The fallback needs exact equality with an empty string, so an orgId of spaces is sent as is.
     * lastItemId is passed through as the paging cursor.
     */
    fun getAllPackages(orgId: String, lastItemId: String): Single<RespMarketPlaceProducts> {
        if (defaultTocken.isEmpty()) {
            defaultTocken = ""
        }
        // Falls back to the default organisation when no orgId is given
        return if (orgId == "")
            apiInterface.getPackages(defaultTocken, "5d8e09a892a3f1273fdd8675", lastItemId, Constants.DEFULT_PAGE_LIMIT)
        else
            apiInterface.getPackages(defaultTocken, orgId, lastItemId, Constants.DEFULT_PAGE_LIMIT)
    }

    /**
     * With token "" this calls getPublicPackageDetails(packageId) and orgId is dropped. Any
     * non-empty token uses the authenticated endpoint with orgId.
     */
    fun getPackageDetails(orgId: String, packageId: String): Single<RespPackageDetails> {
        return if (defaultTocken.isEmpty()) {
            apiInterface.getPublicPackageDetails(packageId)
        } else
            apiInterface.getPackageDetails(defaultTocken, packageId, orgId)
    }

    fun getCart(orgId: String): Single<RespCart> {
        return apiInterface.getCart(defaultTocken, orgId)
    }

    fun addToCart(orgId: String, body: ReqAddToCart): Single<RespAddToCart> {
        return apiInterface.addToCart(defaultTocken, orgId, body)
    }

    fun removeFromCart(orgId: String, body: ReqAddToCart): Single<RespCart> {
        return apiInterface.removeFromCart(defaultTocken, orgId, body)
    }

    fun checkoutCart(orgId: String, reqAddress: ReqCheckoutCart): Single<RespCart> {
        return apiInterface.checkOutCart(defaultTocken, orgId, reqAddress)
    }

    fun commitCart(orgId: String, body: ReqCommitCart): Single<RespCommitCart> {
        return apiInterface.commitCart(defaultTocken, orgId, body)
    }

    fun attemptQuiz(orgId: String, body: ReqAttemptQuiz): Single<RespAttemptQuiz> {
        return apiInterface.attemptMarketplaceQuiz(defaultTocken,orgId,body)
    }

    /**
     * Reorders the arguments to the interface's token, packageId, contentId, orgId order.
     */
    fun updateProgress(orgId: String, packageId: String, contentId: String): Single<RespContentProgress> {
        return apiInterface.updateContentProgress(defaultTocken,packageId,contentId,orgId)
    }

    /**
     * No token is sent here, even when one is stored.
     */
    fun getQuizPreview(quizId:String):Single<QuizPreview>{
      return   apiInterface.getQuizPreviewById(quizId)
    }

    fun fetchWebinarDetails(id: String, orgId: String): Single<RespWebinarDetails> {
        return apiInterface.fetchWebinarDetails(defaultTocken, id, orgId)
    }

    /**
     * Never sends the stored token, unlike fetchWebinarDetails.
     */
    fun fetchPublicWebinarDetails(
            id: String,
            orgId: String
    ): Single<RespWebinarDetails> {
        return apiInterface.fetchPublicWebinarDetails(id, orgId)
    }

    /**
     * Sends only orgId, without the stored token.
     */
    fun fetchPinnedProducts(orgId: String): Single<RespMarketPlaceProducts> {
        return apiInterface.getPinnedProduct(orgId)
    }
}
