/*
 * Helpers for post parameters: chkNull maps null to an empty string, and addToPostParams builds
 * key, equals constant, value and a trailing separator.
 */
package app.naturals.naturalshome.payment;

public class ServiceUtility {

    public static String chkNull(String value) {
        return value == null ? "" : value;
    }

    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + PaymentConstants.PARAMETER_EQUALS + paramValue + PaymentConstants.PARAMETER_SEP;
    }
}
