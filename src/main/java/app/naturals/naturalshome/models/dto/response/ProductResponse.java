/*
 * Reply with status, message and a list of products; the list starts as an empty list rather than
 * null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.ProductsModel;

import java.util.ArrayList;

public class ProductResponse extends BaseResponse {

    private ArrayList<ProductsModel> data = new ArrayList<>();

    public ArrayList<ProductsModel> getData() {
        return data;
    }
}
