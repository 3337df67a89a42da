/*
 * Holds the gateway address that the payment WebView posts to, the redirect addresses it watches
 * for, and two parameter separator strings.
 */
package app.naturals.naturalshome.payment;

public class PaymentConstants {

    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
    public static final String PAYMENT_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static String PAYMENT_REDIRECT = "http://shop.example/v1/ccavcallback";
    public static String PAYMENT_WEB_REDIRECT = "https://secure.ccavenue.com/receive/100/servlet/BankRespReceive";


}
