/*
 * Declares the institute server's endpoints as Retrofit Call methods, run with enqueue or execute,
 * unlike the RxJava Singles of ApiInterface. Most calls take the Authorization header value
 * verbatim from the caller. fetchOrgFromPkg, fetchFilterCategories and the two public store calls
 * send no header, which is why LoginActivity can call fetchOrgFromPkg before any token exists.
 * Some POSTs also carry @Query parameters, which Retrofit appends to the URL next to the JSON
 * body.
 */
package com.talnenia.connect.retrofit;

import com.talnenia.connect.admin.model.main.ReqCarousel;
import com.talnenia.connect.admin.model.main.RespCarousel;
import com.talnenia.connect.admin.model.search.ReqStudentDetailByPh;
import com.talnenia.connect.admin.model.search.RespStudentDetailByPh;
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem;
import com.talnenia.connect.admin.model.store.ReqAddStoreProduct;
import com.talnenia.connect.admin.model.store.ReqDeleteProduct;
import com.talnenia.connect.admin.model.store.ReqEditAdminProduct;
import com.talnenia.connect.admin.model.store.ReqProductCategory;
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts;
import com.talnenia.connect.admin.model.store.RespAddStoreProduct;
import com.talnenia.connect.admin.model.store.RespDeleteProduct;
import com.talnenia.connect.admin.model.store.RespEditAdminProduct;
import com.talnenia.connect.admin.model.store.RespProductCategory;
import com.talnenia.connect.model.ReqDasboardDetails;
import com.talnenia.connect.model.dashboard.ReqAllContent;
import com.talnenia.connect.model.dashboard.ReqAllVideos;
import com.talnenia.connect.model.dashboard.RespAllContent;
import com.talnenia.connect.model.dashboard.RespAllVideos;
import com.talnenia.connect.model.dashboard.RespDashBoardDetails;
import com.talnenia.connect.model.market.ReqFetchCart;
import com.talnenia.connect.model.market.RespFetchCart;
import com.talnenia.connect.model.liveclasses.ReqLectureCallback;
import com.talnenia.connect.model.liveclasses.RespLectureCallback;
import com.talnenia.connect.model.liveclasses.RespLiveClassesList;
import com.talnenia.connect.model.market.ReqRecomendedProd;
import com.talnenia.connect.model.market.ReqStoreCart;
import com.talnenia.connect.model.market.RespRecomendedProd;
import com.talnenia.connect.model.market.RespStoreCart;
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts;
import com.talnenia.connect.model.publicstore.RespCategories;
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts;
import com.talnenia.connect.admin.model.tutorpayment.ReqPaymentCallback;
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentInit;
import com.talnenia.connect.admin.model.tutorpayment.RespPaymentCallback;
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentInit;
import com.talnenia.connect.model.fees.ReqStudentfeeInit;
import com.talnenia.connect.model.fees.RespStudentFeeInit;
import com.talnenia.connect.model.selfonboarding.ReqOrgId;
import com.talnenia.connect.model.selfonboarding.ReqSelfRegister;
import com.talnenia.connect.model.selfonboarding.RespOrgId;
import com.talnenia.connect.model.selfonboarding.RespSelfRegister;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;


/**
 * The institute's own server (base URL in ApiUtils.getUserService). Written in Java so that callers may
 * declare their callbacks with nullable or non-null body types.
 */
public interface UserService {

    /**
     * Resolves the institute of a package name without any token. LoginActivity passes its own
     * packageName and takes RespOrgId._id as the orgId for login, treating a missing body or _id
     * as failure.
     */
    @POST("organisation/package/{packageName}")
    Call<RespOrgId> fetchOrgFromPkg(@Path("packageName") String packageName, @Body ReqOrgId body);

    /**
     * Posts a ReqSelfRegister. The auth string is sent exactly as given, so the caller must supply
     * any prefix the server expects.
     */
    @POST("user/self/register")
    Call<RespSelfRegister> registerNewUser(@Header("Authorization") String auth, @Body ReqSelfRegister body);

    /**
     * Returns a JSON array of RespCarousel, the same type that RespPublicStoreProducts.appCarousel
     * holds, so carousel entries from either call share one shape.
     */
    @POST("carousel/fetch")
    Call<List<RespCarousel>> getAppCarousel(@Header("Authorization") String auth, @Body ReqCarousel body);

    /** The student dashboard's institute links and sections. */
    @POST("dashboard/details")
    Call<RespDashBoardDetails> fetchDashBoardDetails(@Header("Authorization") String auth, @Body ReqDasboardDetails body);

    /** The videos recently added for the student's batches, newest first. */
    @POST("dashboard/videos")
    Call<List<RespAllVideos>> fetchAllVideos(@Header("Authorization") String auth, @Body ReqAllVideos body);

    /** The content library's folders for the student's batches, newest first. */
    @POST("dashboard/contents")
    Call<List<RespAllContent>> fetchAllContents(@Header("Authorization") String auth, @Body ReqAllContent body);

    /** Ends the session of this token (logout). */
    @POST("user/token/expire")
    Call<RespAddStoreProduct> expireUserTokenApi(@Header("Authorization") String auth, @Body ReqRecommendedProducts body);

    /**
     * These are the admin-side categories, posted with a ReqProductCategory. fetchFilterCategories
     * instead is a header-less GET returning RespCategories.
     */
    @POST("store/category/fetch")
    Call<List<RespProductCategory>> fetchProductCategory(@Header("Authorization") String auth, @Body ReqProductCategory body);

    /**
     * Returns JsonMemberPrivateItem entries. Its body type, ReqRecommendedProducts, is also the
     * body of expireUserTokenApi, so a change to it affects logout as well.
     */
    @POST("store/product/fetch/admin")
    Call<List<JsonMemberPrivateItem>> fetchRecommendedProducts(@Header("Authorization") String auth, @Body ReqRecommendedProducts body);

    /**
     * RespAddStoreProduct is also the reply type of expireUserTokenApi, so changing its fields
     * changes how the logout reply parses.
     */
    @POST("store/product/add")
    Call<RespAddStoreProduct> addStoreProduct(@Header("Authorization") String auth, @Body ReqAddStoreProduct body);

    /**
     * The add, update and delete calls each have their own request and reply types.
     */
    @POST("store/product/update")
    Call<RespEditAdminProduct> editAdminProduct(@Header("Authorization") String auth, @Body ReqEditAdminProduct body);

    @POST("store/product/delete")
    Call<RespDeleteProduct> deleteStoreProduct(@Header("Authorization") String auth, @Body ReqDeleteProduct body);

    /**
     * The three student searches share one body and reply type and differ only in path and query
     * key. For example, fetchStudentDetailByRoll(auth, "12", body) posts body to
     * user/search/roll?rollNo=12. A null query value is left out of the URL.
     */
    @POST("user/search/name")
    Call<List<RespStudentDetailByPh>> fetchStudentDetailByName(@Header("Authorization") String auth, @Query("name") String name, @Body ReqStudentDetailByPh body);

    /**
     * The phone string goes into the phone query key as given.
     */
    @POST("user/search/phone")
    Call<List<RespStudentDetailByPh>> fetchStudentDetailByPh(@Header("Authorization") String auth, @Query("phone") String phone, @Body ReqStudentDetailByPh body);

    /**
     * The roll number travels as a string in the rollNo query key.
     */
    @POST("user/search/roll")
    Call<List<RespStudentDetailByPh>> fetchStudentDetailByRoll(@Header("Authorization") String auth, @Query("rollNo") String rollNo, @Body ReqStudentDetailByPh body);
    /** The store's product categories (the filter sheets list their names). */
    @GET("store/categories")
    Call<List<RespCategories>> fetchFilterCategories();

    /** The public store of the institute registered for the app's package. */
    @POST("store/public/{packageName}")
    Call<RespPublicStoreProducts> fetchPublicStoreProducts(@Body ReqPublicStoreProducts body, @Path("packageName") String packageName);

    /** The same store, only the products tagged with this category. */
    @POST("store/public/{packageName}/filter")
    Call<RespPublicStoreProducts> fetchPublicStoreProductsWithFilters(@Body ReqPublicStoreProducts body, @Path("packageName") String packageName, @Query("tag") String tag);
    /** A payment order for the institute's subscription fee. */
    @POST("tutorFees/payment/init")
    Call<RespTutorPaymentInit> initTutorPayment(@Header("Authorization") String auth, @Body ReqTutorPaymentInit body);

    /** A payment order for one of the student's installments. */
    @POST("studentFees/payment/init")
    Call<RespStudentFeeInit> studentPaymentInit(@Header("Authorization") String auth, @Body ReqStudentfeeInit body);

    /** Confirms a paid subscription order; the server records the payment only then. */
    @POST("tutorFees/payment/callback")
    Call<RespPaymentCallback> tutorPaymentCallback(@Header("Authorization") String auth, @Body ReqPaymentCallback body);

    /** Confirms a paid installment order. */
    @POST("studentFees/payment/callback")
    Call<RespPaymentCallback> studentPaymentCallback(@Header("Authorization") String auth, @Body ReqPaymentCallback body);

    /** The live lectures of the student's batches at the institute. */
    @GET("liveclass/fetch/student")
    Call<List<RespLiveClassesList>> fetchLiveClasses(@Header("Authorization") String auth, @Query("orgId") String orgId);

    /** The checkout's success for a lecture's order. */
    @POST("lecture/payment/callback")
    Call<RespLectureCallback> lectureCallback(@Header("Authorization") String auth, @Body ReqLectureCallback body);

    /** The institute's store products for its students. */
    @POST("store/product/fetch/student")
    Call<RespRecomendedProd> fetchRecomendedProducts(@Header("Authorization") String auth, @Body ReqRecomendedProd body);

    /**
     * The reply carries only a message, not the updated cart; fetchCart returns the cart contents.
     */
    @POST("store/cart/add")
    Call<RespStoreCart> storeCart(@Header("Authorization") String auth, @Body ReqStoreCart body);

    /**
     * Returns a JSON array, so callers get a list, possibly empty, and pick the cart from it. Each
     * entry's products reuse the store's JsonMemberPublicItem type.
     */
    @POST("store/cart/fetch")
    Call<List<RespFetchCart>> fetchCart(@Header("Authorization") String auth, @Body ReqFetchCart body);
}
