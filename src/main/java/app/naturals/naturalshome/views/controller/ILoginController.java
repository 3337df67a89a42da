/*
 * Standalone callback, outside IBaseController, moving to a screen chosen by id.
 */
package app.naturals.naturalshome.views.controller;

import android.os.Bundle;

public interface ILoginController {
    void navigateToNextScreen(int screenId, Bundle bundle);

}
