/*
 * Gives the activities that extend it shared view-controller behaviour: toasts for messages and
 * connection errors, one reusable blocking progress dialog, and empty broadcast hooks that
 * subclasses may override.
 */
package app.naturals.naturalshome.views.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.naturals.naturalshome.views.controller.IBaseController;

/**
 * Activity-side twin of BaseFragment: messages as toasts, a plain progress dialog, no-op broadcasts.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseController {

    ProgressDialog progressDialog;

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendBroadcast(int receiverCode, String data) {

    }

    @Override
    public void onBroadcastReceive(int actionCode, Intent data) {

    }

    @Override
    public void showProgressbar() {
        // The dialog is created once and reused, and it can't be cancelled, so it stays up until
        // dismissProgressbar is called.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgressbar() {
        // Checking isShowing lets this run when nothing is shown or when the dialog was never
        // made.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showInternetError() {
        Toast.makeText(this, "Internet not available!", Toast.LENGTH_SHORT).show();
    }
}
