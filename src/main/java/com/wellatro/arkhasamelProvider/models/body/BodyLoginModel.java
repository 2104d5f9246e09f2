/*
 * Carries the login fields into the request body; Gson writes each field under its own name, so
 * the snake-case names here are the JSON keys.
 */
package com.wellatro.arkhasamelProvider.models.body;

/**
 * JSON body of the login call.
 */
public class BodyLoginModel {
    private String phone_number;
    private String password;
    private String device_token;
    private int device_type;

    public BodyLoginModel(String phone_number, String password, String device_token, int device_type) {
        this.phone_number = phone_number;
        this.password = password;
        this.device_token = device_token;
        this.device_type = device_type;
    }
}
