/*
 * Reply with status, message and a list of saved addresses, which starts as an empty list rather
 * than null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.AddressModel;

import java.util.ArrayList;

public class AddressResponse extends BaseResponse {

    private ArrayList<AddressModel> data = new ArrayList<>();

    public ArrayList<AddressModel> getData() {
        return data;
    }
}
