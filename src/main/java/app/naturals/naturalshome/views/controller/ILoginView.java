package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

/**
 * View contract for login; switches its layout by screen id and moves on to OTP entry.
 */
public interface ILoginView extends IBaseController {
    void updateView(int screenId);

    void navigateToOTP(Bundle bundle);
}
