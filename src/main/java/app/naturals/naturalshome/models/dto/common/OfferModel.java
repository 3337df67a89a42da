/*
 * Holds one offer's name, description, promo code and validity date as strings. The accessors
 * carry an offer_ prefix while the backing fields do not: getOffer_name reads name, getOffer_desc
 * reads description and getOffer_promo reads promo_code.
 */
package app.naturals.naturalshome.models.dto.common;

public class OfferModel {

    private String name, description, promo_code, valid_till;

    public String getOffer_name() {
        return name;
    }

    public void setOffer_name(String offer_name) {
        this.name = offer_name;
    }

    public String getOffer_desc() {
        return description;
    }

    public void setOffer_desc(String offer_desc) {
        this.description = offer_desc;
    }

    public String getOffer_promo() {
        return promo_code;
    }

    public void setOffer_promo(String offer_promo) {
        this.promo_code = offer_promo;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }
}
