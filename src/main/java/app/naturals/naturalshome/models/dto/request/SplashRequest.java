/*
 * Session-bound body carrying the device ID and the device's coordinates; lat and lng stay 0.0 if
 * their setters are never called.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class SplashRequest extends BaseRequest {

    private String deviceID;
    private double lat, lng;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
