/*
 * Base contract that each I…View interface here extends: host activity access, messages,
 * broadcasts, progress display and an internet-error notice.
 */
package app.naturals.naturalshome.views.controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public interface IBaseController {

    FragmentActivity getActivity();

    void showMessage(String message);

    /**
     * BaseFragment leaves both broadcast methods empty.
     */
    void sendBroadcast(int receiverCode, String data);

    void onBroadcastReceive(int actionCode, Intent data);

    void showProgressbar();

    void dismissProgressbar();

    void showInternetError();
}
