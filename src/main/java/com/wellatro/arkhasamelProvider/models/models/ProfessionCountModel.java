package com.wellatro.arkhasamelProvider.models.models;

/**
 * A request package: how many providers are asked, and its price.
 */
public class ProfessionCountModel {
    private int id;
    /**
     * These are whole numbers only; a decimal price in the JSON fails Gson's int parsing.
     */
    private int price;
    private int number;

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }
}
