/*
 * View contract for the active-appointments list: it receives an adapter, toggles a loader, opens
 * one appointment, or shows an empty placeholder.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.ActiveAppointmentsAdapter;
import app.naturals.naturalshome.models.dto.common.ActiveAppointmentModel;

public interface IActiveAppointmentsView extends IBaseController {

    void setCurrentServiceAdapter(ActiveAppointmentsAdapter adapter);

    /**
     * ActiveAppointmentsFragment shows the loader only for AppRequestCode.SHOW_VIEW.
     */
    void updateLoaderView(int type);

    void navigateToActivity(ActiveAppointmentModel activeAppointmentModel);

    void showPlaceholder();


}
