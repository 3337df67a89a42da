package app.naturals.naturalshome.payment;

/**
 * The Class AvenuesParams for naming the key parameters to be sent to the CCAvenues for creating transaction request
 */
public class AvenuesParams {

	/** The Constant ORDER_ID. */
	public final static String ORDER_ID = "order_id";

	/** The Constant MERCHANT_ID. */
	public final static String MERCHANT_ID = "merchant_id";

	/** The Constant CURRENCY. */
	public final static String CURRENCY = "currency";

	/** The Constant AMOUNT. */
	public final static String AMOUNT = "amount";

	/** The Constant REDIRECT_URL. */
	public final static String REDIRECT_URL = "redirect_url";

	/** The Constant CANCEL_URL. */
	public final static String CANCEL_URL = "cancel_url";

	/** The Constant ACCESS_CODE. */
	public final static String ACCESS_CODE = "access_code";

	/** The Constant ENC_VAL. */
	public final static String ENC_VAL = "enc_val";

	public static final String ORDER_ID_VALUE = "100124";
	public static final String MERCHANT_ID__VALUE = "YOUR_MERCHANT_ID";
	public static final String CURRENCY_VALUE = "INR";
	public static final String ACCESS_CODE_VALUE = "YOUR_ACCESS_CODE";
	public static final String REDIRECT_URL_VALUE = "http://shop.example/v1/ccavcallback";
	public static final String CANCEL_URL_VALUE = "http://shop.example/v1/ccavcallback";
	public static final String RSA_KEY_URL = "rsa_key_url";
	public static final String COMMAND = "command";
	public static final String RSA_KEY_URL_VALUE = "https://shop.example/staging/v1/getrsa";
}
