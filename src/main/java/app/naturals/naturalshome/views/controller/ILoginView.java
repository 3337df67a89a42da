package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

/**
 * View contract for login; shows or hides its loader and moves on to OTP entry.
 */
public interface ILoginView extends IBaseController {
    void updateView(int type);

    void navigateToOTP(Bundle bundle);
}
