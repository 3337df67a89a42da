// Stand-in for Google Play services: fused location, served from Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public static class FusedLocationProviderApi {

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /**
         * Takes the newer of the GPS and network last-known fixes rather than a fused one, and
         * gives null when neither provider has a fix.
         */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            Location best = null;
            for (String provider : PROVIDERS) {
                Location l = lm.getAllProviders().contains(provider) ? lm.getLastKnownLocation(provider) : null;
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best;
        }

        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        /**
         * The request is ignored: updates come from every present provider with zero minimum time
         * and distance, whatever priority or interval was set.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager lm = manager(client);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            forwarders.put(listener, forwarder);
            for (String provider : PROVIDERS) {
                if (lm.getAllProviders().contains(provider)) lm.requestLocationUpdates(provider, 0, 0, forwarder);
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) manager(client).removeUpdates(forwarder);
        }
    }
}
