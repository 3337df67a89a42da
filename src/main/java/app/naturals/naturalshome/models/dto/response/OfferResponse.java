/*
 * Reply with status, message and a list of offers; the list starts as an empty list rather than
 * null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.OfferModel;

import java.util.ArrayList;

public class OfferResponse extends BaseResponse {

    private ArrayList<OfferModel> data = new ArrayList<>();

    public ArrayList<OfferModel> getData() {
        return data;
    }
}
