/*
 * Lighter form of an order for list rows: Gson fills id, title, description and creation time, and
 * the getters only read them.
 */
package com.wellatro.arkhasamelProvider.models.models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the orders list.
 */
public class OrdersModel {
    /**
     * Named after its JSON key, so Gson maps it without an annotation.
     */
    private int order_id;
    private String title;
    private String description;
    @SerializedName("created_at")
    private String createdAt;

    public int getOrder_id() {
        return order_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
