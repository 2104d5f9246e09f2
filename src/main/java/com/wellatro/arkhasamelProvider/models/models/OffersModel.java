/*
 * Read-only view of one offer as Gson parses it; fields without @SerializedName take their JSON
 * key from the field name.
 */
package com.wellatro.arkhasamelProvider.models.models;

import com.google.gson.annotations.SerializedName;

/**
 * One provider's offer on an order.
 */
public class OffersModel {
    /**
     * Maps the snake-case JSON keys onto camel-case fields; without the annotation these fields
     * would stay null.
     */
    @SerializedName("order_name")
    private String orderName;
    private String username;
    @SerializedName("created_at")
    private String createdAt;
    private double price;
    private float rate;

    public String getOrderName() {
        return orderName;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getPrice() {
        return price;
    }

    public float getRate() {
        return rate;
    }
}
