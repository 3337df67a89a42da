/*
 * View contract for a service list: sets its adapter, receives a refreshed ArrayList of services,
 * and navigates by category id.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.ServiceAdapter;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

import java.util.ArrayList;

public interface IServiceListView extends IBaseController {
    void setCurrentServiceAdapter(ServiceAdapter adapter);

    void notifyData(ArrayList<ServiceModel> serviceModels);

    void navigate(int category_id);

}
