/*
 * First login step body: phone number plus device description and device ID. It does not extend
 * BaseRequest, so it carries no session pair.
 */
package app.naturals.naturalshome.models.dto.request;

public class LoginRequest {

    private String number, deviceDetails, deviceid;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
