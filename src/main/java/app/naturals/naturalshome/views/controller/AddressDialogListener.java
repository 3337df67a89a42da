package app.naturals.naturalshome.views.controller;

/**
 * Callback that receives one address's fields, its list position and its latitude and longitude
 * once the address dialog hands them back.
 */
public interface AddressDialogListener {
    void parseAddressData(String tag, String address, String city, String zipcode, int position, double lat, double lng);
}
