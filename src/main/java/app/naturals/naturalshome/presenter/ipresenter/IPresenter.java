/*
 * Lifecycle callbacks shared by the presenter contracts here; since it is package-private, only
 * this package's interfaces can extend it.
 */
package app.naturals.naturalshome.presenter.ipresenter;

import android.os.Bundle;

interface IPresenter {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
