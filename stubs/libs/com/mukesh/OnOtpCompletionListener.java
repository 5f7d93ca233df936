// Stand-in for OtpView (com.mukesh:otpview), which no registry here serves.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
