/*
 * Presenter contract for a profile: addresses are added with or without a list position, and
 * profile changes arrive as a Bundle.
 */
package app.naturals.naturalshome.presenter.ipresenter;

import android.os.Bundle;

import app.naturals.naturalshome.models.dto.common.AddressModel;

public interface IProfilePresenter extends IPresenter {
    void addAddressData(AddressModel mAddress);

    void addAddressData(AddressModel mAddress, int position);

    void updateProfile(Bundle bundle);
}
