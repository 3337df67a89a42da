/*
 * Second login step body: the phone number and the one-time code, with no session fields.
 */
package app.naturals.naturalshome.models.dto.request;

public class OTPLoginRequest {

    private String number, otp;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
