/*
 * Sends name/value pairs by a blocking HTTP POST and reads the whole reply as UTF-8 text. Because
 * it blocks, it has to run off the main thread.
 */
package app.naturals.naturalshome.payment;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts name/value pairs as a URL-encoded form and returns the response body.
 */
public class ServiceHandler {

    /**
     * Only method 2 (POST) is used. Returns null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // The separator goes only between pairs. For example, pairs (a,1) and (b,2) give
                // a, the equals constant, 1, the separator, b, the equals constant and 2, with
                // nothing trailing.
                if (form.length() > 0)
                    form.append(PaymentConstants.PARAMETER_SEP);
                // Names and values are URL-encoded as UTF-8, so spaces and reserved characters
                // can't break the form; a null value throws and the call returns null.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append(PaymentConstants.PARAMETER_EQUALS)
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws on an error status, which lands in the catch and returns null,
            // so callers never see the body of a failed reply.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
