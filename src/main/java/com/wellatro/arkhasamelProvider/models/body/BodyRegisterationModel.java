package com.wellatro.arkhasamelProvider.models.body;

/**
 * JSON body of the register call: the fields of the provider's multipart registration, without
 * the ID picture.
 */
public class BodyRegisterationModel {
    /**
     * Field names are the JSON keys Gson sends, so they keep the server's snake_case.
     */
    private String name;
    private String username;
    private String password;
    private String password_confirmation;
    private String phone_number;
    private String email;
    private int country_id;
    private int city_id;
    private int user_type;
    private int device_type;
    private int job_type;
    private String device_token;
}
