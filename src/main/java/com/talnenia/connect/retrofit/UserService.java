package com.talnenia.connect.retrofit;

import com.talnenia.connect.model.selfonboarding.ReqOrgId;
import com.talnenia.connect.model.selfonboarding.ReqSelfRegister;
import com.talnenia.connect.model.selfonboarding.RespOrgId;
import com.talnenia.connect.model.selfonboarding.RespSelfRegister;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The institute's own server (base URL in ApiUtils.getUserService). Written in Java so that callers may
 * declare their callbacks with nullable or non-null body types.
 */
public interface UserService {

    @POST("organisation/package/{packageName}")
    Call<RespOrgId> fetchOrgFromPkg(@Path("packageName") String packageName, @Body ReqOrgId body);

    @POST("user/self/register")
    Call<RespSelfRegister> registerNewUser(@Header("Authorization") String auth, @Body ReqSelfRegister body);
}
