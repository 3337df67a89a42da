/*
 * Reply to a cart update carrying the amounts the server computed: total, taxes, VAT, discount and
 * grand total, as doubles. No sum is checked here.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;

public class UpdateCartResponse extends BaseResponse {

    private double total, taxes, vat, discount, grand_total;

    public double getTotal() {
        return total;
    }

    public double getTaxes() {
        return taxes;
    }

    public double getVat() {
        return vat;
    }

    public double getDiscount() {
        return discount;
    }

    public double getGrand_total() {
        return grand_total;
    }
}
