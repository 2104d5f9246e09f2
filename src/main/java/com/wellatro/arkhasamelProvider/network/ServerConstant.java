/*
 * Holds the base URLs and the relative endpoint paths that NetworkInterfaces puts in its
 * annotations. The paths have no leading slash, so Retrofit resolves them beneath the base URL's
 * api/v1/ segment; a leading slash would drop that segment. Placeholders in braces have to match
 * the @Path names in NetworkInterfaces exactly.
 */
package com.wellatro.arkhasamelProvider.network;

public class ServerConstant {


    public static final String sms = "api.php?send_sms&";



    //    GuestContract ...
    public static final String ChangeLanguage = "{lang}/getLanguage";


    /**
     * Ends with a slash, which Retrofit requires of a base URL.
     */
    public static final String baseUrl = "https://service.example/api/v1/";

    /**
     * Host only, with no api/v1 path and no trailing slash, so any path joined to it must begin
     * with its own slash.
     */
    public static final String ImageUrl =  "https://service.example";
    public static final String CheckPhoneExist =  "{lang}/register-mobile" ;
    public static final String GetCountries =  "{lang}/allCountries" ;
    public static final String CheckEmailExist =  "{lang}/forgetPassword" ;
    public static final String ConfirmResetCode =  "{lang}/confirmResetCode" ;
    public static final String GetCities =  "{lang}/city" ;
    public static final String GetProfessionJobsList =  "{lang}/jobs" ;


    //    Auth ..
    public static final String Login =  "{lang}/login" ;
    public static final String Register =  "{lang}/register" ;
    public static final String ResetPassword = "{lang}/resetPassword" ;
    public static final String Logout = "{lang}/logout" ;
    public static final String GetProfileInfo = "{lang}/profileProfessional" ;
    public static final String ChangePassword = "{lang}/changePassword" ;
    public static final String EditProfile = "{lang}/edit_profileProfessional" ;


    //    Requests ..
    public static final String GetProfessionCountList = "{lang}/packages" ;
    public static final String GetProfessionOffers = "{lang}/professional_offers_price" ;
    /**
     * The constant named for user cities maps to the order path.
     */
    public static final String GetUserCities = "{lang}/order" ;
    public static final String UserOrders = "{lang}/professional_orders" ;
    /**
     * Uses the {orderId} placeholder, while DeleteOrder and SendOffer use {order_id}.
     */
    public static final String GetOrderDetails = "{lang}/professional_order_details/{orderId}" ;
    public static final String CreateRequest = "{lang}/order_post" ;
    public static final String DeleteOrder = "{lang}/delete_order/{order_id}" ;
    public static final String RefuseOffer = "{lang}/refuse_order/{professionals_id}" ;

    //    Offers ..
    public static final String SendOffer =  "{lang}/send_offer/{order_id}" ;

    //  Static Data ..

    public static final String AboutUs =  "{lang}/about_us" ;
    public static final String TermsAndConditions =  "{lang}/terms_and_conditions" ;
    public static final String ContactUs = "{lang}/contact_us" ;
    public static final String Notification = "{lang}/list-notifications" ;
    public static final String DeleteNotification = "{lang}/delete_Notifications/{id}" ;


}
