/*
 * Holds a user record parsed by Gson from the API: the "api_token", "job_type" and "img_path" keys
 * are renamed to camel case, and the other fields are read by their own names.
 */
package com.wellatro.arkhasamelProvider.models.models;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    @SerializedName("api_token")
    private String apiToken;
    private String username;
    private String name;
    private String email;
    /**
     * Both a name and an id are kept for country and city, each read from its own JSON key.
     */
    private String country;
    private String city;
    /**
     * jobType is a string here, while the registration body sends job_type as an int.
     */
    @SerializedName("job_type")
    private String jobType;
    private int country_id;
    private int city_id;
    private String image;
    @SerializedName("img_path")
    private String imgPath;

    public String getApiToken() {
        return apiToken;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getJobType() {
        return jobType;
    }

    public int getCountry_id() {
        return country_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getImage() {
        return image;
    }

    public String getImgPath() {
        return imgPath;
    }
}
