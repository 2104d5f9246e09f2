package com.wellatro.arkhasamelProvider.models.models;

/**
 * A country or a city: the API answers both with an id and a name.
 */
public class CountryModel {
    /**
     * Gson fills these fields; a missing key leaves id at 0 and name null.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
