/*
 * Wraps an AppointmentDetailsModel as the data payload of a BaseResponse. The field starts as a
 * fresh empty model, so getData returns non-null unless setData was given null.
 */
package app.naturals.naturalshome.models.dto.response;

import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.models.dto.common.AppointmentDetailsModel;

import java.io.Serializable;

public class AppointmentDetailsResponse extends BaseResponse implements Serializable {

    AppointmentDetailsModel data = new AppointmentDetailsModel ();

    public AppointmentDetailsModel getData() {
        return data;
    }

    public void setData(AppointmentDetailsModel data) {
        this.data = data;
    }
}
