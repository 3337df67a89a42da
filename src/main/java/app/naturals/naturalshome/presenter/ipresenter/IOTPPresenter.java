/*
 * Presenter contract taking signup or login data as Bundles, adding addresses with or without a
 * list position, and resending an OTP or updating location.
 */
package app.naturals.naturalshome.presenter.ipresenter;

import android.os.Bundle;

import app.naturals.naturalshome.models.dto.common.AddressModel;

public interface IOTPPresenter extends IPresenter {
    void getSignupData(Bundle bundle);

    void getLoginData(Bundle bundle);

    void addAddressData(AddressModel mAddress);

    void addAddressData(AddressModel mAddress, int position);

    void resendOTP();

    void updateLocation();
}
