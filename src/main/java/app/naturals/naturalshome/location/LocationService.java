/*
 * Fetches one location fix through the Google Play services fused location API and hands it to a
 * LocationUpdateListener. The constructor checks that Play Services is available, builds a
 * high-accuracy request and a GoogleApiClient, and connects. onConnected records the last known
 * location for the getters and starts updates, and onLocationChanged stops them and reports the
 * fix. Without Play Services nothing connects, so the listener is never called and the getters
 * return 0.0.
 */
package app.naturals.naturalshome.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.LocationUpdateListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Connects to Play Services location as soon as it is constructed. The first fix after onConnected
 * has started updates reaches the listener; updates then stop and the client disconnects.
 */
public class LocationService implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LocationService";

    private Context mContext;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Coordinates of the fix passed to the listener; the getters do not return these.
     */
    private double mCurrentLat, mCurrentLng;

    /**
     * Last known location, read once in onConnected; these stay 0.0 if there was none or the
     * client never connected.
     */
    private double mLatitude, mLongitude;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    private LocationUpdateListener locationUpdateListener;

    /*******************************************************************
     * LOCATION REQUEST PARAMS
     *******************************************************************/

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Only the priority is set, so the interval and other parameters keep the LocationRequest
        // defaults.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void startLocationUpdates() {
        // Needs a connected client, which is why it is called only from onConnected.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest, this);
        LOG.E(TAG,"Location update started");
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        // Disconnecting ends this instance's use of the client and nothing here reconnects it, so
        // a further fix needs a new LocationService.
        mGoogleApiClient.disconnect();
        LOG.E(TAG,"Location update stopped");
    }


    /*******************************************************************
     * MAIN START
     *******************************************************************/


    public LocationService(Context mContext, LocationUpdateListener locationUpdateListener) {

        this.mContext = mContext;
        this.locationUpdateListener = locationUpdateListener;

        if(isGooglePlayServicesAvailable()) {

            createLocationRequest();

            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            mGoogleApiClient.connect();
        } else {
            LOG.E(TAG,"NO PLAY SERVICE");
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LOG.E(TAG,"onConnected - isConnected->"+mGoogleApiClient.isConnected());

        // Null when the device has no cached fix, in which case the getters keep returning 0.0.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if(mLastLocation != null){
            mLatitude = mLastLocation.getLatitude();
            mLongitude = mLastLocation.getLongitude();
        }

        // Updates start even when a last location was found, so the listener still waits for a
        // fresh fix rather than the cached one.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension is only logged; updates are not requested again here.
        LOG.E(TAG,"Connection failed: " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged, so the listener is never called for this instance.
        LOG.E(TAG,"Connection failed: " + connectionResult.toString());
    }

    @Override
    public void onLocationChanged(Location location) {
        LOG.E(TAG,"Firing onLocationChanged");
        if(location != null) {

            mCurrentLat = location.getLatitude();
            mCurrentLng = location.getLongitude();
            // Updates stop before the listener runs, so no further fixes arrive and the listener
            // fires at most once.
            stopLocationUpdates();

            // The listener must be non-null; it is called with the first non-null fix.
            locationUpdateListener.onLocationReceived(mCurrentLat,mCurrentLng);
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        return status == ConnectionResult.SUCCESS;
    }
}
