/*
 * Wraps each Retrofit Call in a MyCall whose enqueue sorts the outcome by HTTP code or exception
 * type and calls exactly one MyCallback method per request. The factory only answers for return
 * types whose raw type is MyCall, so Retrofit hands any other return type to its other adapters.
 * The body type comes from MyCall's type argument, so Gson parses the body before the callback
 * sees it.
 */
package com.wellatro.arkhasamelProvider.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets the API interface return MyCall instead of Call, so each answer reaches one callback method
 * by its kind: success (2xx), unauthenticated (401), clientError (other 4xx), serverError (5xx),
 * networkError (IOException) or unexpectedError (anything else).
 */
public class ServerHandler {

    /**
     * Each request ends in exactly one of these methods.
     */
    public interface MyCallback<T> {
        void success(Response<T> response);

        void unauthenticated(Response<?> response);

        void clientError(Response<?> response);

        void serverError(Response<?> response);

        void networkError(IOException e);

        void unexpectedError(Throwable t);
    }

    public interface MyCall<T> {
        void enqueue(MyCallback<T> callback);
    }

    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, so it tries the
            // next factory.
            if (getRawType(returnType) != MyCall.class) {
                return null;
            }
            // The type argument of MyCall<T> becomes the body type, e.g.
            // MyCall<ServerResponse<TermsModel>> is parsed into ServerResponse<TermsModel>; a raw
            // MyCall with no type argument is not a ParameterizedType and fails this cast.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, MyCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public MyCall<Object> adapt(Call<Object> call) {
                    return new MyCallAdapter<>(call);
                }
            };
        }
    }

    /**
     * Wraps one Call and forwards enqueue to it, so like that Call a MyCall can be enqueued only
     * once.
     */
    static class MyCallAdapter<T> implements MyCall<T> {
        private final Call<T> call;

        MyCallAdapter(Call<T> call) {
            this.call = call;
        }

        @Override
        public void enqueue(MyCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    int code = response.code();
                    // 401 is tested before the general 4xx range, so it goes to unauthenticated:
                    // 401 goes to unauthenticated, 404 to clientError, 503 to serverError.
                    if (code >= 200 && code < 300) {
                        callback.success(response);
                    } else if (code == 401) {
                        callback.unauthenticated(response);
                    } else if (code >= 400 && code < 500) {
                        callback.clientError(response);
                    } else if (code >= 500 && code < 600) {
                        callback.serverError(response);
                    } else {
                        // Any other code, e.g. 304, ends here wrapped in a RuntimeException.
                        callback.unexpectedError(new RuntimeException("Unexpected response " + response));
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // IOException covers connection, timeout and read failures; every other
                    // Throwable goes to unexpectedError.
                    if (t instanceof IOException) {
                        callback.networkError((IOException) t);
                    } else {
                        callback.unexpectedError(t);
                    }
                }
            });
        }
    }
}
