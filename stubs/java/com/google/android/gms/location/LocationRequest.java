// Stand-in for Google Play services: the parameters of a location updates request.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
