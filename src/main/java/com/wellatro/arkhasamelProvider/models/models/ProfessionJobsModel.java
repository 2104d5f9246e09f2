package com.wellatro.arkhasamelProvider.models.models;

/**
 * A profession with the number of providers who offer it.
 */
public class ProfessionJobsModel {
    private int id;
    private String name;
    /**
     * This is 0 both when no provider offers the profession and when the key is absent.
     */
    private int number;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
