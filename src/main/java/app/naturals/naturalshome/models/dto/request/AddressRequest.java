/*
 * Body for adding or editing a saved address. It carries the session pair from BaseRequest plus
 * the street line, city, tag, zip code and coordinates.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class AddressRequest extends BaseRequest {

    private String address_line, city, tag, zipcode;
    private double lat, lng;
    private Integer address_id; // set only when editing; left null (omitted) when adding

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Boxing into the Integer field makes it non-null, so calling this, even with 0, marks the
     * request as an edit.
     */
    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }
}
