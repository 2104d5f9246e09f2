/*
 * Declares the Retrofit endpoints for the main API and for the SMS gateway, using relative paths
 * taken from ServerConstant. Every method except sendSms fills the leading {lang} path segment
 * from its first parameter. sendSms returns a plain Call<Object>, and the other methods return
 * MyCall wrapping a ServerResponse. Request bodies are HashMaps or body models serialized by the
 * Gson converter, or multipart part maps for uploads. Repository is the layer that builds these
 * arguments.
 */
package com.wellatro.arkhasamelProvider.network;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkInterfaces {


    @GET(ServerConstant.sms)
    Call<Object> sendSms(@Query("username") String username,
                         @Query("password") String password,
                         @Query("numbers") String numbers,
                         @Query("message") String message,
                         @Query("sender") String sender);


    /**
     * The status is the whole request body, so a status of 2 is sent as the bare JSON number 2 and
     * not as a keyed object.
     */
    @POST(ServerConstant.UserOrders)
    MyCall<ServerResponse<List<OrderModel>>> getUserOrders(@Path("lang") String lang, @Body int status);

    @GET(ServerConstant.GetOrderDetails)
    MyCall<ServerResponse<OrderDetailsModel>> getOrderDetails(@Path("lang") String lang, @Path("orderId") int orderId);


    @GET(ServerConstant.AboutUs)
    MyCall<ServerResponse<TermsModel>> aboutUs(@Path("lang") String lang);

    @GET(ServerConstant.TermsAndConditions)
    MyCall<ServerResponse<TermsModel>> termsAndConditions(@Path("lang") String lang);

    /**
     * Each map key becomes a part name, and the caller must supply values that are already
     * RequestBody objects.
     */
    @Multipart
    @POST(ServerConstant.CreateRequest)
    MyCall<ServerResponse<Object>> createRequest(@Path("lang") String lang,@PartMap Map<String, RequestBody> body);

    /**
     * Shares the Register path with register below: this method sends multipart parts, while
     * register sends a JSON body model.
     */
    @Multipart
    @POST(ServerConstant.Register)
    MyCall<ServerResponse<List<UserModel>>> registerForProvider(@Path("lang") String lang,@PartMap Map<String, RequestBody> body);
    @Multipart
    @POST(ServerConstant.EditProfile)
    MyCall<ServerResponse<List<Object>>> editProfile(@Path("lang") String lang,@PartMap Map<String, RequestBody> body);


    /**
     * Posts the phone number to the register-mobile path.
     */
    @POST(ServerConstant.CheckPhoneExist)
    MyCall<ServerResponse<List<Object>>> CheckPhoneExist(@Path("lang") String lang, @Body HashMap<String, Object> body);


    /**
     * Posts the email to the forgetPassword path; confirmResetCode and resetPassword take the same
     * email in later requests.
     */
    @POST(ServerConstant.CheckEmailExist)
    MyCall<ServerResponse<Object>> checkEmailExist(@Path("lang") String lang, @Body HashMap<String, Object> body);

    @POST(ServerConstant.ChangePassword)
    MyCall<ServerResponse<Object>> changePassword(@Path("lang") String lang, @Body HashMap<String, Object> body);

    @POST(ServerConstant.ConfirmResetCode)
    MyCall<ServerResponse<Object>> confirmResetCode(@Path("lang") String lang, @Body HashMap<String, Object> body);

    @POST(ServerConstant.ResetPassword)
    MyCall<ServerResponse<Object>> resetPassword(@Path("lang") String lang, @Body HashMap<String, Object> body);

    @POST(ServerConstant.Register)
    MyCall<ServerResponse<List<UserModel>>> register(@Path("lang") String lang, @Body BodyRegisterationModel body);

    @POST(ServerConstant.Login)
    MyCall<ServerResponse<List<UserModel>>> Login(@Path("lang") String lang, @Body BodyLoginModel bodyModel);

    @GET(ServerConstant.GetCountries)
    MyCall<ServerResponse<List<CountryModel>>> getCountries(@Path("lang") String lang);

    /**
     * Despite the name, this requests the {lang}/order path and parses the reply as a list of
     * CountryModel.
     */
    @GET(ServerConstant.GetUserCities)
    MyCall<ServerResponse<List<CountryModel>>> getUserCities(@Path("lang") String lang);

    @POST(ServerConstant.GetCities)
    MyCall<ServerResponse<List<CountryModel>>> GetCities(@Path("lang") String lang, @Body HashMap<String, Object> body);

    /**
     * Sent as a POST that has no body parameter, so only the language in the path reaches the
     * server.
     */
    @POST(ServerConstant.GetProfessionJobsList)
    MyCall<ServerResponse<List<ProfessionJobsModel>>> GetProfessionJobsList(@Path("lang") String lang);

    /**
     * The order id fills {order_id}, and the comment and price go in the JSON body.
     */
    @POST(ServerConstant.SendOffer)
    MyCall<ServerResponse<List<Object>>> sendOffer(@Path("lang") String lang,@Path("order_id")int orderId, @Body HashMap<String, Object> body);



    @GET(ServerConstant.GetProfileInfo)
    MyCall<ServerResponse<List<UserModel>>> getProfileInfo(@Path("lang") String lang);

    /**
     * Like getUserOrders, the status int is the entire JSON body.
     */
    @POST(ServerConstant.GetProfessionOffers)
    MyCall<ServerResponse<List<OfferModel>>> getProfessionOffers(@Path("lang") String lang, @Body int status);

    @POST(ServerConstant.ContactUs)
    MyCall<ServerResponse<List<Object>>> ContactUs(@Path("lang") String lang, @Body HashMap<String, Object> body);


    @GET(ServerConstant.GetProfessionCountList)
    MyCall<ServerResponse<List<ProfessionCountModel>>> getProfessionCountList(@Path("lang") String lang);

    /**
     * Takes a String-to-String map, unlike the Object-valued maps the other endpoints use.
     */
    @POST(ServerConstant.Logout)
    MyCall<ServerResponse<List<Object>>> logout(@Path("lang") String lang, @Body HashMap<String, String> body);


    /**
     * A POST that has no body: the order id travels only in the path.
     */
    @POST(ServerConstant.DeleteOrder)
    MyCall<ServerResponse<List<Object>>> deleteOrder(@Path("lang") String lang, @Path("order_id") int orderId);


    /**
     * The int fills {professionals_id}: the order's professionals_id, not its order id.
     */
    @POST(ServerConstant.RefuseOffer)
    MyCall<ServerResponse<List<Object>>> RefuseOffer(@Path("lang") String lang, @Path("professionals_id") int professionals_id);

    /**
     * A GET on the getLanguage path, carrying the language only as its path segment.
     */
    @GET(ServerConstant.ChangeLanguage)
    MyCall<ServerResponse<List<Object>>> changeLanguage(@Path("lang") String lang);


    @GET(ServerConstant.Notification)
    MyCall<ServerResponse<List<NotificationModel>>> getNotification(@Path("lang") String lang);


    /**
     * The notification id fills {id}, and the request has no body.
     */
    @POST(ServerConstant.DeleteNotification)
    MyCall<ServerResponse<List<Object>>> deleteNotification(@Path("lang") String lang,  @Path("id") int id);


}
