/*
 * Wraps a list of ActiveAppointmentModel entries as the data payload of a BaseResponse. The list
 * starts empty and has no setter, so callers read or modify it through getData.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentResponse extends BaseResponse implements Serializable {
    private ArrayList<ActiveAppointmentModel> data = new ArrayList<>();

    public ArrayList<ActiveAppointmentModel> getData() {
        return data;
    }
}
