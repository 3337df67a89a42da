/*
 * Wraps reverse geocoding and the location-permission request for an Activity. getCity and
 * getZipCode each ask Android's Geocoder for up to 10 addresses at the given coordinates and
 * return one field from them. They return "-" when no address has that field or the lookup throws
 * IOException. requestPermission either asks the system directly or, when Android says a rationale
 * should be shown, first shows an explanation dialog whose yes button makes the same request.
 */
package app.naturals.naturalshome.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.ActivityCompat;

import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    private static final String TAG = "LocationHelper";

    /**
     * Context used to build each Geocoder; it is held for the life of this helper.
     */
    private Context mContext;

    public LocationHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The loop visits every address, so the last non-empty locality wins; for localities [A, null,
     * B] the result is B.
     */
    public String getCity(double latitude,double longitude) {
        String cityName = "-";

        Geocoder gcd = new Geocoder(mContext, Locale.getDefault());

        try {

            // getFromLocation blocks during the lookup, and 10 caps how many addresses come back.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 10);

            for (Address adrs : addresses) {
                if (adrs != null) {

                    String city = adrs.getLocality();

                    if (city != null && !city.equals("")) {
                        cityName = city;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cityName;
    }

    /**
     * Same scan as getCity but over postal codes, so the last non-empty one wins; each address's
     * postal and country codes are also logged.
     */
    public String getZipCode(double latitude,double longitude) {
        String zipCode = "-";

        Geocoder gcd = new Geocoder(mContext, Locale.getDefault());

        try {

            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 10);

            for (Address adrs : addresses) {
                if (adrs != null) {

                    LOG.E(TAG,"POSTAL = "+adrs.getPostalCode());
                    LOG.E(TAG,"COUNTRY = "+adrs.getCountryCode());

                    String zipCodeTemp = adrs.getPostalCode();

                    if (zipCodeTemp != null && !zipCodeTemp.equals("")) {
                        zipCode = zipCodeTemp;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return zipCode;
    }

    public void requestPermission(final Activity mAct, final String permission, final int permissionRequestCode) {

        // Only when Android says a rationale should be shown does the dialog come first; otherwise
        // the system request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mAct, permission)) {

            int type = -1;

            // Fine and coarse location both lead to the same dialog (type 1), while any other
            // permission gets neither a dialog nor a request on this path.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    type = 0;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    type = 1;
                    break;
            }

            switch (type) {
                case 0:
                    showPermissionDialog(mAct, 1, permission, permissionRequestCode);
                    break;
                case 1:
                    showPermissionDialog(mAct, 1, permission, permissionRequestCode);
                    break;
            }
        } else {
            ActivityCompat.requestPermissions(mAct, new String[]{permission}, permissionRequestCode);
        }
    }

    /**
     * Only type 1 sets text; any other type leaves title and content null when the dialog is
     * shown.
     */
    private void showPermissionDialog(final Activity mAct, int type, final String permission, final int permissionRequestCode) {

        String title = null;
        String content = null;

        switch (type) {

            case 1:
                title = "Location Information Needed";
                content = "We'd like to access your location, to help our smile providers find and reach you";
                break;
        }

        DialogHelper permissionDialog = new DialogHelper(mAct, new DialogClickListener() {
            @Override
            public void actionYes() {
                // Yes repeats the system request with the caller's code, so the result comes back
                // to the Activity's permission-result callback.
                ActivityCompat.requestPermissions(mAct, new String[]{permission}, permissionRequestCode);
            }

            // Choosing no makes no request, so the permission stays denied until requestPermission
            // is called again.
            @Override
            public void actionNo() {

            }
        });

        permissionDialog.showPermissionDialog(title, content);
    }
}
