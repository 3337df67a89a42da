package app.naturals.naturalshome.network;

import app.naturals.naturalshome.utils.LOG;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Custom Request object to define method, request, response type, header, error and response listener.
 */

public class RequestObject<T> extends JsonRequest<T> {

    private String TAG = "RequestObject";
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;

    Response.Listener resListener;
    Response.ErrorListener errorListener;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url          URL of the request to make
     * @param clazz        Relevant class object, for Gson's reflection
     * @param headers      Map of request headers
     * @param resListener  Response listener
     * @param errorListener Error listener
     */
    public RequestObject(int method, String requestBody, Class<T> clazz, Map<String, String> headers,
                         String url,
                         Response.Listener resListener, Response.ErrorListener errorListener) throws Exception{
        super(method, url, requestBody, resListener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.resListener = resListener;
        this.errorListener = errorListener;
        LOG.E("API", ""+ url);
        LOG.E("API request", "" + requestBody);
    }

    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url          URL of the request to make
     * @param clazz        Relevant class object, for Gson's reflection
     * @param headers      Map of request headers
     * @param resListener  Response listener
     * @param errorListener Error listener
     */
    public RequestObject(String requestBody, Class<T> clazz, Map<String, String> headers,
                         String url,
                         Response.Listener resListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, requestBody, resListener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.resListener = resListener;
        this.errorListener = errorListener;
        LOG.E("API", ""+ url);
        LOG.E("API request", "" + requestBody);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }


    @Override
    protected void deliverResponse(T response) {
        resListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response res;
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (response.statusCode >= 200 && response.statusCode <= 404){
                LOG.E(response.statusCode+ " API response", ""+ json);
            }else {
                LOG.E("API response", "" + response.statusCode);
                LOG.E("API response", "" + json);
                throw new IOException();
            }

            res = Response.success(gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            LOG.E(TAG, "UnsupportedEncodingException");
            res = Response.error(new ParseError(e));
        }catch (JsonSyntaxException e){
            LOG.E(TAG, "JsonSyntaxException");
            e.printStackTrace();
            res = Response.error(new ParseError(e));
        } catch (IOException e){
            LOG.E(TAG, "IOException");
            int esStatusCode = response.statusCode;
            try {
                String json = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                res = Response.error(new ParseError(e));
            } catch (UnsupportedEncodingException e1) {
                res = Response.error(new ParseError(e));
            }    }
        return res;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
            LOG.E("NetworkError", "error " + volleyError.getMessage());
        }
        return volleyError;
    }

}
