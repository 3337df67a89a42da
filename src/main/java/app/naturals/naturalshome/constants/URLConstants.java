/*
 * Every server address the app calls sits under one host; the endpoints go through a "/v1/" path,
 * while the terms page and the image base do not.
 */
package app.naturals.naturalshome.constants;

public class URLConstants {

    /**
     * This one sits at the host root, outside "/v1/", so a change of API version does not touch
     * it.
     */
    public static String TERMS_AND_CONDITIONS = "https://api.salonhome.example/termsandconditions";

    /**
     * Ends with a slash, unlike the endpoints, so a path appended to it needs no leading slash.
     */
    public static String IMAGE_BASE = "https://api.salonhome.example/";

    /**
     * Each endpoint spells out the full host and version, so moving to another host or version
     * means editing every line here; the fields are not final, so any code can also reassign them
     * at runtime.
     */
    public static String REGISTER = "https://api.salonhome.example/v1/registration";
    public static String SIGNUP = "https://api.salonhome.example/v1/signup";
    public static String LOGIN = "https://api.salonhome.example/v1/login";
    public static String INITIALIZE_USER = "https://api.salonhome.example/v1/initializeuser";
    public static String SET_LOCATION = "https://api.salonhome.example/v1/setlocation";
    public static String GET_PRODUCTS = "https://api.salonhome.example/v1/products";
    public static String GET_SUB_CATEGORIES = "https://api.salonhome.example/v1/servicefromsub";
    public static String GET_PACKAGES = "https://api.salonhome.example/v1/packages";
    public static String UPDATE_CART = "https://api.salonhome.example/v1/updatecart";
    public static String GET_ADDRESS = "https://api.salonhome.example/v1/addresses";
    public static String INITIATE_PAYMENT = "https://api.salonhome.example/v1/initiatetransaction";
    public static String PLACE_ORDER = "https://api.salonhome.example/v1/placeorder";
    public static String GET_ACTIVE_APPOINTMENTS = "https://api.salonhome.example/v1/currentorder";
    public static String GET_PAST_APPOINTMENTS = "https://api.salonhome.example/v1/previousorder";
    public static String GET_ORDER_DETAILS = "https://api.salonhome.example/v1/orderdetails";
    public static String CANCEL_ORDER = "https://api.salonhome.example/v1/cancelbooking";
    public static String SEND_FEEDBACK = "https://api.salonhome.example/v1/sendfeedback";
    public static String APPLY_PROMOCODE = "https://api.salonhome.example/v1/promocode";
    public static String DELETE_PROMOCODE = "https://api.salonhome.example/v1/deletepromocode";
    public static String CLEAR_PROMOCODE = "https://api.salonhome.example/v1/clearpromocode";
    public static String USER_PROFILE = "https://api.salonhome.example/v1/userprofile";
    public static String UPDATE_ADDRESS = "https://api.salonhome.example/v1/modifyaddress";
    public static String GET_OFFERS = "https://api.salonhome.example/v1/offers";
    public static String LOGOUT = "https://api.salonhome.example/v1/logout";



}
