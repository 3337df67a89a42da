package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.AddressAdapter;
import app.naturals.naturalshome.models.dto.common.AddressModel;

/**
 * View contract for the OTP and address step. editAddress has two overloads, one also taking
 * the address's list position.
 */
public interface IOTPView extends IBaseController {

    void showSettingsDialog();


    void updateResend();

    void updateLoader(int type);

    void navigateToHome();

    void editAddress(AddressModel item);

    void editAddress(AddressModel item, int position);

    void showError(String message);

    void setCurrentServiceAdapter(AddressAdapter adapter);

}
