/*
 * View contract for one appointment's details: bind the model, toggle a loader, cancel the
 * booking.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.models.dto.common.AppointmentDetailsModel;

public interface IAppointmentDetailsView extends IBaseController {


    void bindData(AppointmentDetailsModel appointmentDetailsModel);

    void updateLoaderView(int type);

    void cancelBooking();


}
