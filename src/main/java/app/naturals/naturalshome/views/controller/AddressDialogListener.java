package app.naturals.naturalshome.views.controller;

/**
 * Callback that receives one address's fields, its id and its latitude and longitude once the
 * address dialog hands them back.
 */
public interface AddressDialogListener {
    void parseAddressData(String addressLine1, String addressLine2, String city, String zcode, int address_id, double lat, double lang);
}
