/*
 * Sends a JSON request through the shared Volley queue and turns its outcome into callbacks on an
 * APIInterface. Each constructor stores its arguments and queues the request at once, so creating
 * the object is what starts the call. Volley reports back through this object's onResponse and
 * onErrorResponse. A parsed response is then routed by its status field to onResponse, to onError,
 * or to a forced-logout dialog.
 */
package app.naturals.naturalshome.network;

import android.content.Context;

import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.constants.AppRequestCode;
import app.naturals.naturalshome.models.dto.BaseResponse;
import app.naturals.naturalshome.utils.DialogHelper;
import app.naturals.naturalshome.utils.Helper;
import app.naturals.naturalshome.utils.LOG;
import app.naturals.naturalshome.views.controller.DialogClickListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class APICall<T> implements Response.Listener<T>, Response.ErrorListener {

    private static String TAG = "APICall";

    private Context mContext;
    private APIInterface apiInterface;

    private String requestBody;
    private String url;
    Class<T> classType;
    private Helper appHelper;

    /**
     * Sends a POST, because the RequestObject constructor used by this path sets the method to
     * POST.
     */
    public APICall(String url, String requestBody, Context context, APIInterface apiInterface, Class<T> type) {
        this.mContext = context;
        this.apiInterface = apiInterface;
        this.requestBody = requestBody;
        this.url = url;
        this.classType = type;
        // Helper must exist before the request is built, because the network check reads it.
        appHelper = new Helper(mContext);
        stringRequestVolley(url, requestBody, type);
    }

    /**
     * Same as the POST constructor, but the caller passes a Volley method constant.
     */
    public APICall(int method, String url, String requestBody, Context context, APIInterface apiInterface, Class<T> type) {
        this.mContext = context;
        this.apiInterface = apiInterface;
        this.requestBody = requestBody;
        this.url = url;
        this.classType = type;
        appHelper = new Helper(mContext);
        stringRequestVolley(method, url, requestBody, type);
    }

    /**
     * The try block is needed because this RequestObject constructor declares throws Exception.
     * Any exception is only printed, so the caller gets no callback.
     */
    private <T> void stringRequestVolley(int method,final String url, final String requestBody, final Class<T> type) {
        try {
            if (!appHelper.isNetworkAvailable()) {
                LOG.E(TAG, "NO INTERNET CONNECTION");
                // With no network, onError runs synchronously inside the constructor, before the
                // caller holds the new object.
                apiInterface.onError("Please connect to the internet and try again", AppRequestCode.ERROR_NO_INTERNET);

            } else {
                // A null url or body queues nothing and fires no callback at all.
                if (url != null && requestBody != null) {

                    // This object is both the listener and the error listener, so Volley's outcome
                    // comes back to onResponse or onErrorResponse below. Null headers make
                    // RequestObject fall back to Volley's default headers.
                    RequestObject<T> mRequest = new RequestObject<T>(method, requestBody, type, null, url, this, this);
                    // Sets an initial timeout of zero milliseconds and a maximum of one retry,
                    // with the default backoff multiplier.
                    mRequest.setRetryPolicy(new DefaultRetryPolicy(
                            0,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    VolleySingleton.getInstance(mContext).addToRequestQueue(mRequest);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * POST variant. It needs no try block because that RequestObject constructor declares no
     * checked exception.
     */
    private <T> void stringRequestVolley(final String url, final String requestBody, final Class<T> type) {
            if (!appHelper.isNetworkAvailable()) {
                LOG.E(TAG, "NO INTERNET CONNECTION");
                apiInterface.onError("Please connect to the internet and try again", AppRequestCode.ERROR_NO_INTERNET);

            } else {
                if (url != null && requestBody != null) {

                    RequestObject<T> mRequest = new RequestObject<T>(requestBody, type, null, url, this, this);
                    mRequest.setRetryPolicy(new DefaultRetryPolicy(
                            0,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    VolleySingleton.getInstance(mContext).addToRequestQueue(mRequest);
                }
            }

    }

    /**
     * Confirming the forced-logout dialog logs the user out and declining does nothing. The
     * APIInterface gets no callback in either case.
     */
    private void showDialog(){
        new DialogHelper(mContext, new DialogClickListener() {
            @Override
            public void actionYes() {
                appHelper.logout();
            }

            @Override
            public void actionNo() {

            }
        }).logoutDialog(AppConstants.FORCE_LOGOUT);
    }

    /**
     * T must be a BaseResponse subclass; otherwise the cast throws, the exception is printed and
     * no callback fires. A status other than the five cases below is dropped silently.
     */
    private void checkStatusCode(T result){

        try{
            int statusCode = ((BaseResponse) result).getStatus();
            switch (statusCode){
                case AppRequestCode.STATUS_SUCCESS:
                    LOG.E(TAG, "SUCCESS");
                    apiInterface.onResponse(result);
                    break;
                case AppRequestCode.STATUS_SESSION_EXP:
                    LOG.E(TAG, "SESSION EXPIRED, NEED TO LOG OUT");
                    showDialog();
                    break;
                case AppRequestCode.STATUS_FAILURE:
                    LOG.E(TAG, "RESPONSE FAILURE");
                    // The server message from the body is passed along with the status code, so
                    // callers can tell the kinds of failure apart.
                    apiInterface.onError(((BaseResponse) result).getMsg(), AppRequestCode.STATUS_FAILURE);
                    break;
                case AppRequestCode.STATUS_LOCATION_EXP:
                    LOG.E(TAG, "LOCATION FAILURE");
                    apiInterface.onError(((BaseResponse) result).getMsg(), AppRequestCode.STATUS_LOCATION_EXP);
                    break;
                case AppRequestCode.ERROR_NO_DATA:
                    LOG.E(TAG, "NO DATA");
                    apiInterface.onError(((BaseResponse) result).getMsg(), AppRequestCode.ERROR_NO_DATA);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When the error carried a response body, RequestObject.parseNetworkError has put that
        // body's text in the message. Otherwise this is Volley's own message, which may be null.
        apiInterface.onError(error.getMessage(), AppRequestCode.ERROR_GENERAL);
    }

    @Override
    public void onResponse(T response) {
        // A null parsed response, such as Gson gives for an empty body, is dropped without any
        // callback.
        if (response != null) {
            checkStatusCode(response);
        }
    }
}
