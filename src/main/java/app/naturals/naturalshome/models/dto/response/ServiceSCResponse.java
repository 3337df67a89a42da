/*
 * Reply with status, message and a list of services; the list starts as an empty list rather than
 * null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

import java.util.ArrayList;

public class ServiceSCResponse extends BaseResponse {

    private ArrayList<ServiceModel> data = new ArrayList<>();

    public ArrayList<ServiceModel> getData() {
        return data;
    }
}
