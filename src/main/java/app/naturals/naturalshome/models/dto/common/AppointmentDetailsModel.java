/*
 * Read-only view of one booking's details as the server returns them: date, provider name, rating,
 * the services, products and packages as ready-made strings, address, status codes and total. It
 * has no setters, so its fields are filled only by whatever deserializes it. Fields missing from
 * the reply stay null or zero.
 */
package app.naturals.naturalshome.models.dto.common;

import java.io.Serializable;

public class AppointmentDetailsModel implements Serializable {

    private String booking_date, name, service_string, product_string, package_string, address_string, tag, payment_status;
    private float rating;
    /**
     * The codes are kept as raw ints, and no mapping to meanings is made here.
     */
    private int sp_status, payment_method, order;
    private double total_amount;

    public String getBooking_date() {
        return booking_date;
    }

    public String getName() {
        return name;
    }

    public float getRating() {
        return rating;
    }

    public int getSp_status() {
        return sp_status;
    }

    public String getService_string() {
        return service_string;
    }

    public String getProduct_string() {
        return product_string;
    }

    public String getPackage_string() {
        return package_string;
    }

    public String getAddress_string() {
        return address_string;
    }

    public String getTag() {
        return tag;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public int getOrder() {
        return order;
    }
}
