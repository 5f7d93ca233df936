package com.talnenia.connect.retrofit;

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
}
