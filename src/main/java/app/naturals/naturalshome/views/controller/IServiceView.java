/*
 * View contract for a service screen: receives cart items, sets the service adapter, refreshes a
 * bottom sheet for one service, and toggles the loader.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.ServiceAdapter;
import app.naturals.naturalshome.models.dto.common.ServiceModel;

import java.util.ArrayList;

public interface IServiceView extends IBaseController {


    void serviceCartItems(ArrayList<ServiceModel> items);

    void setCurrentServiceAdapter(ServiceAdapter adapter);

    void updateBottomsheetView(ServiceModel item);

    void updateLoaderView(int type);



}
