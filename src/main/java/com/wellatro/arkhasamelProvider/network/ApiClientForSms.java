/*
 * Builds a Retrofit client for the SMS gateway, separate from the main API client, with 120-second
 * connect, read and write timeouts and Gson conversion of responses.
 */
package com.wellatro.arkhasamelProvider.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientForSms {

    private ApiClientForSms() {
    }

    /**
     * The base URL can be overridden through the system property sms.baseUrl, and is otherwise the
     * gateway's fixed address.
     */
    private static final String Url = System.getProperty("sms.baseUrl", "https://www.hisms.ws/");
    private static Retrofit retrofit;

    /**
     * Each call builds a fresh OkHttpClient and Retrofit instance, and the static field holds only
     * the most recent one.
     */
    public static Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // SMS requests carry the account credentials in the query, so they are not logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
