/*
 * Reply with status, message and a list of packages; the list starts as an empty list rather than
 * null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.PackagesModel;

import java.util.ArrayList;

public class PackageResponse extends BaseResponse {

    private ArrayList<PackagesModel> data = new ArrayList<>();

    public ArrayList<PackagesModel> getData() {
        return data;
    }
}
