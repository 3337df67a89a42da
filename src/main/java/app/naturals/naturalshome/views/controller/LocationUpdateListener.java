/*
 * Callback handed one location as latitude and longitude doubles.
 */
package app.naturals.naturalshome.views.controller;

public interface LocationUpdateListener {

    void onLocationReceived(double latitude, double longitude);

}
