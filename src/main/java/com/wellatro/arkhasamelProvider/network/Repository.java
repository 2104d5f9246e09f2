/*
 * Static facade that the app calls in place of NetworkInterfaces. Each method builds a new
 * PrefManger on App's context to read the saved language, packs its arguments into a body map or
 * path values, and returns whatever the interface method returns. The main service is created once
 * when the class loads. sendSms builds its own service on the SMS client, and changeLanguage takes
 * the language from its argument instead of the preferences.
 */
package com.wellatro.arkhasamelProvider.network;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.body.BodyLoginModel;
import com.wellatro.arkhasamelProvider.models.body.BodyRegisterationModel;
import com.wellatro.arkhasamelProvider.models.models.CountryModel;
import com.wellatro.arkhasamelProvider.models.models.NotificationModel;
import com.wellatro.arkhasamelProvider.models.models.OfferModel;
import com.wellatro.arkhasamelProvider.models.models.OrderDetailsModel;
import com.wellatro.arkhasamelProvider.models.models.OrderModel;
import com.wellatro.arkhasamelProvider.models.models.ProfessionCountModel;
import com.wellatro.arkhasamelProvider.models.models.ProfessionJobsModel;
import com.wellatro.arkhasamelProvider.models.models.TermsModel;
import com.wellatro.arkhasamelProvider.models.models.UserModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.ServerHandler.MyCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public class Repository {

    /**
     * Built once during class initialization and shared by every method; if ApiClient.getClient
     * throws here, the whole class fails to initialize.
     */
    private static NetworkInterfaces serviceApiInterface = ApiClient.getClient().create(NetworkInterfaces.class);


    /**
     * Takes the message before the number, while the interface takes the numbers before the
     * message; the username, password and sender are fixed literals. A new SMS client is built on
     * every call.
     */
    public static Call<Object> sendSms(String message, String userNumber) {
        NetworkInterfaces serviceApiInterface = ApiClientForSms.getClient().create(NetworkInterfaces.class);
        return serviceApiInterface.sendSms("YOUR_SMS_USERNAME", "YOUR_SMS_PASSWORD", userNumber, message, "YOUR_SENDER_NAME");
    }

    public static MyCall<ServerResponse<List<CountryModel>>> getCountries() {
        // The language is read again on each call and never cached, so a value saved with
        // setSettingLanguage applies from the next request on.
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getCountries(pref.getSettingLanguage());
    }

    public static MyCall<ServerResponse<List<CountryModel>>> getUserCities() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getUserCities(pref.getSettingLanguage());
    }

    /**
     * The id is sent as the body key country_id, so 5 becomes {"country_id":5}.
     */
    public static MyCall<ServerResponse<List<CountryModel>>> GetCities(int countryId) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("country_id", countryId);
        return serviceApiInterface.GetCities(pref.getSettingLanguage(), map);
    }

    /**
     * The phone number goes under the body key phone_number.
     */
    public static MyCall<ServerResponse<List<Object>>> checkPhoneExist(String phoneNumber) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone_number", phoneNumber);
        return serviceApiInterface.CheckPhoneExist(pref.getSettingLanguage(), map);
    }


    public static MyCall<ServerResponse<Object>> checkEmailExist(String email) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        return serviceApiInterface.checkEmailExist(pref.getSettingLanguage(), map);
    }

    /**
     * Sends the same email used in checkEmailExist together with the code under reset_code.
     */
    public static MyCall<ServerResponse<Object>> confirmResetCode(String email, String resetCode) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("reset_code", resetCode);
        return serviceApiInterface.confirmResetCode(pref.getSettingLanguage(), map);
    }


    /**
     * The new password and its confirmation go under password and password_confirmation, keyed to
     * the email.
     */
    public static MyCall<ServerResponse<Object>> resetPassword(String email, String password, String password_confirmation) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("password_confirmation", password_confirmation);
        return serviceApiInterface.resetPassword(pref.getSettingLanguage(), map);
    }

    public static MyCall<ServerResponse<List<UserModel>>> register(BodyRegisterationModel body) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.register(pref.getSettingLanguage(), body);
    }

    public static MyCall<ServerResponse<List<UserModel>>> Login(BodyLoginModel body) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.Login(pref.getSettingLanguage(), body);
    }

    /**
     * The body's device_token is the stored FireBase token, or the getter's fixed default if none
     * was ever saved.
     */
    public static MyCall<ServerResponse<List<Object>>> logout() {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("device_token", pref.getFireBaseToken());
        return serviceApiInterface.logout(pref.getSettingLanguage(), map);
    }


    public static MyCall<ServerResponse<List<UserModel>>> getProfileInfo() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getProfileInfo(pref.getSettingLanguage());
    }

    /**
     * The phone parameter is sent under phone_number, and the other three keys match the parameter
     * names.
     */
    public static MyCall<ServerResponse<List<Object>>> ContactUs(String name, String email, String phone, String Message) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("phone_number", phone);
        map.put("message", Message);
        return serviceApiInterface.ContactUs(pref.getSettingLanguage(), map);
    }


    public static MyCall<ServerResponse<List<ProfessionCountModel>>> getProfessionCountList() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getProfessionCountList(pref.getSettingLanguage());
    }

    public static MyCall<ServerResponse<List<ProfessionJobsModel>>> getProfessionJobsList() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.GetProfessionJobsList(pref.getSettingLanguage());
    }

    /**
     * The status int is passed through unchanged as the whole request body.
     */
    public static MyCall<ServerResponse<List<OrderModel>>> getUserOrders(int status) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getUserOrders(pref.getSettingLanguage(), status);
    }

    public static MyCall<ServerResponse<List<OfferModel>>> getProfessionOffers(int status) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getProfessionOffers(pref.getSettingLanguage(), status);
    }

    public static MyCall<ServerResponse<OrderDetailsModel>> getOrderDetails(int id) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getOrderDetails(pref.getSettingLanguage(), id);
    }

    public static MyCall<ServerResponse<List<Object>>> deleteOrder(int orderId) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.deleteOrder(pref.getSettingLanguage(), orderId);
    }

    /**
     * The argument fills {professionals_id}, so it must be the order's professionals id and not
     * its order id.
     */
    public static MyCall<ServerResponse<List<Object>>> RefuseOffer(int professionalsId) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.RefuseOffer(pref.getSettingLanguage(), professionalsId);
    }

    /**
     * The id fills {order_id}. The price stays a String in the body and is not converted to a
     * number here.
     */
    public static MyCall<ServerResponse<List<Object>>> sendOffer(int id, String price, String comment) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment", comment);
        map.put("price", price);
        return serviceApiInterface.sendOffer(pref.getSettingLanguage(), id, map);
    }

    public static MyCall<ServerResponse<TermsModel>> termsAndConditions() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.termsAndConditions(pref.getSettingLanguage());
    }

    public static MyCall<ServerResponse<TermsModel>> aboutUs() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.aboutUs(pref.getSettingLanguage());
    }

    /**
     * The part map is passed through untouched, so the caller builds every RequestBody and chooses
     * every part name.
     */
    public static MyCall<ServerResponse<Object>> createRequest( Map<String, RequestBody> body) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.createRequest(pref.getSettingLanguage(),body);
    }

    public static MyCall<ServerResponse<List<UserModel>>> registerForProvider( Map<String, RequestBody> body) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.registerForProvider(pref.getSettingLanguage(), body);
    }


    /**
     * The old password is sent as current_password, and the new one and its confirmation under
     * their own keys.
     */
    public static MyCall<ServerResponse<Object>> changePassword(String oldPassword, String newPassword, String passwordConfirmation) {
        PrefManger pref = new PrefManger(App.getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("current_password", oldPassword);
        map.put("new_password", newPassword);
        map.put("password_confirmation", passwordConfirmation);
        return serviceApiInterface.changePassword(pref.getSettingLanguage(), map);
    }

    public static MyCall<ServerResponse<List<NotificationModel>>> getNotification() {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.getNotification(pref.getSettingLanguage());
    }


    /**
     * Same pass-through as createRequest: the caller builds the multipart parts.
     */
    public static MyCall<ServerResponse<List<Object>>> editProfile(Map<String, RequestBody> body) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.editProfile(pref.getSettingLanguage(), body);
    }

    public static MyCall<ServerResponse<List<Object>>> deleteNotification(int id) {
        PrefManger pref = new PrefManger(App.getContext());
        return serviceApiInterface.deleteNotification(pref.getSettingLanguage(),id);
    }

    /**
     * The only method that does not read the saved language. It does not store the argument
     * either, so later calls keep using the old language until setSettingLanguage is called.
     */
    public static MyCall<ServerResponse<List<Object>>> changeLanguage(String lang) {
        return serviceApiInterface.changeLanguage(lang );
    }



}
