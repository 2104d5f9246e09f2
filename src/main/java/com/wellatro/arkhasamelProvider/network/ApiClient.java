/*
 * Every getClient call builds a new OkHttp and Retrofit pair with auth and JSON headers, basic
 * logging, 120-second timeouts, Gson parsing and ServerHandler's MyCall adapter.
 */
package com.wellatro.arkhasamelProvider.network;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the main API. The base URL is the system property "api.baseUrl"
 * when set, else ServerConstant.baseUrl; every request carries the stored user's Authorization
 * header.
 */
public class ApiClient {

    /**
     * The private constructor keeps the class static-only.
     */
    private ApiClient() {
    }

    public static Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The token is read from PrefManger on each request, so a token stored after the client
        // was built is still sent. The header interceptor is added before the logger, so requests
        // reach the logger with both headers already set; BASIC level logs request and response
        // lines only.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", new PrefManger(App.getContext()).getAuthorization())
                        .header("Accept", "application/json")
                        .build()))
                .addInterceptor(interceptor)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).build();

        // The adapter factory lets API methods return ServerHandler.MyCall, and Gson parses the
        // JSON bodies.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.baseUrl", ServerConstant.baseUrl))
                .client(client)
                .addCallAdapterFactory(new ServerHandler.ErrorHandlingCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
