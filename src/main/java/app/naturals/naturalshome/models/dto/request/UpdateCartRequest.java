/*
 * Session-bound body describing the whole cart: the location, the requested services and packages
 * as strings, and the product lines as Product ID and quantity pairs.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;
import app.naturals.naturalshome.models.dto.common.Product;

import java.util.ArrayList;

public class UpdateCartRequest extends BaseRequest {

    private double latitude, longitude;
    private String service_requested, package_requested;
    private ArrayList<Product> products;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setService_requested(String service_requested) {
        this.service_requested = service_requested;
    }

    public void setPackage_requested(String package_requested) {
        this.package_requested = package_requested;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made before the request is serialized
     * are sent.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
