/*
 * Holds one notification parsed by Gson, with createdAt read from the "created_at" key and the
 * other fields from keys named like them.
 */
package com.wellatro.arkhasamelProvider.models.models;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    private int id;
    private String message;
    @SerializedName("created_at")
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
