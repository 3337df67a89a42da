/*
 * Session-bound body carrying a single promo code string and nothing else.
 */
package app.naturals.naturalshome.models.dto.request;

import app.naturals.naturalshome.models.dto.BaseRequest;

public class PromoCodeRequest extends BaseRequest {

    private String promocode;

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }
}
