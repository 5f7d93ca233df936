package com.talnenia.connect.retrofit;

import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts;
import com.talnenia.connect.model.publicstore.RespCategories;
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts;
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

    @POST("organisation/package/{packageName}")
    Call<RespOrgId> fetchOrgFromPkg(@Path("packageName") String packageName, @Body ReqOrgId body);

    @POST("user/self/register")
    Call<RespSelfRegister> registerNewUser(@Header("Authorization") String auth, @Body ReqSelfRegister body);

    /** The store's product categories (the filter sheets list their names). */
    @GET("store/categories")
    Call<List<RespCategories>> fetchFilterCategories();

    /** The public store of the institute registered for the app's package. */
    @POST("store/public/{packageName}")
    Call<RespPublicStoreProducts> fetchPublicStoreProducts(@Body ReqPublicStoreProducts body, @Path("packageName") String packageName);

    /** The same store, only the products tagged with this category. */
    @POST("store/public/{packageName}/filter")
    Call<RespPublicStoreProducts> fetchPublicStoreProductsWithFilters(@Body ReqPublicStoreProducts body, @Path("packageName") String packageName, @Query("tag") String tag);
}
