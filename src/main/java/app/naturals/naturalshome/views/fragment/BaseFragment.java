/*
 * Common base for the screen fragments. Message and progress calls are forwarded to the host
 * activity cast to IBaseController, and any exception from the cast or the call is swallowed, so a
 * missing or non-conforming host turns them into no-ops. Broadcast methods do nothing, and the
 * internet error is a short toast.
 */
package app.naturals.naturalshome.views.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import app.naturals.naturalshome.views.controller.IBaseController;

public abstract class BaseFragment extends Fragment implements IBaseController {
    private String TAG = "BaseFragment";

    Dialog statusDialog;

    @Override
    public void showMessage(String message) {
        try {
            getActivityView().showMessage(message);
        } catch (Exception e) {
        }
    }

    /**
     * Throws ClassCastException if the host does not implement IBaseController; when detached,
     * getActivity returns null and the forwarded call throws NullPointerException, which the
     * callers' empty catch blocks absorb.
     */
    private IBaseController getActivityView() {
        return ((IBaseController) getActivity());
    }

    @Override
    public void sendBroadcast(int receiverCode, String data) {

    }

    @Override
    public void onBroadcastReceive(int actionCode, Intent data) {

    }

    @Override
    public void showProgressbar() {
        try {
            getActivityView().showProgressbar();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissProgressbar() {
        try {
            getActivityView().dismissProgressbar();
        } catch (Exception e) {
        }
    }


    @Override
    public void showInternetError() {
        Toast.makeText(getActivity(), "Internet not available!", Toast.LENGTH_SHORT).show();
    }
}
