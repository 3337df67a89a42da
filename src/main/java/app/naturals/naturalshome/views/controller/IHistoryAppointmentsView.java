/*
 * View contract for past appointments, shaped like the active list but with
 * HistoryAppointmentAdapter.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.HistoryAppointmentAdapter;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

public interface IHistoryAppointmentsView extends IBaseController {

    void setCurrentServiceAdapter(HistoryAppointmentAdapter adapter);

    void updateLoaderView(int type);


    /**
     * Takes the same ActiveAppointmentModel type that the active list uses to open one
     * appointment.
     */
    void navigateToActivity(ActiveAppointmentModel activeAppointmentModel);

    void showPlaceHolder();
}
