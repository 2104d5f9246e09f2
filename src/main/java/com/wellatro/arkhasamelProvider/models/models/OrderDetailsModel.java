/*
 * Gson fills this order from the API answer and the getters only read it back; the class has no
 * setters, so nothing changes after parsing.
 */
package com.wellatro.arkhasamelProvider.models.models;

import com.google.gson.annotations.SerializedName;

/**
 * One order as a provider sees it. status 1 is a new order; image, video and record are file
 * names under imgPath, or null.
 */
public class OrderDetailsModel {
    /**
     * These keep the JSON key as the field name, since only createdAt and imgPath are renamed by
     * annotation.
     */
    private int order_id;
    private int professionals_id;
    private String title;
    private String description;
    private String city;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * An absent status key leaves the Java default 0, which is not the new-order value 1.
     */
    private int status;
    @SerializedName("img_path")
    private String imgPath;
    /**
     * Each media field is null when the order has no such file, so callers check it before joining
     * it to imgPath.
     */
    private String image;
    private String video;
    private String record;

    public int getOrder_id() {
        return order_id;
    }

    public int getProfessionals_id() {
        return professionals_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCity() {
        return city;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getRecord() {
        return record;
    }
}
