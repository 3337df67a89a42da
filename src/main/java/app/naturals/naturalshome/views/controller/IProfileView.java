package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.models.dto.common.AddressModel;
import app.naturals.naturalshome.models.dto.response.ProfileResponse;

/**
 * View contract for the profile screen: user data plus a saved-address list. Like IOTPView,
 * editAddress is overloaded with the address's list position.
 */
public interface IProfileView extends IBaseController {

    void setCurrentServiceAdapter(AddressAdapter adapter);

    void setData(ProfileResponse response);


    void showSettingsDialog();

    void updateLoader(int type);

    void editAddress(AddressModel item);

    void editAddress(AddressModel item, int position);

    void showError(String message);
}
