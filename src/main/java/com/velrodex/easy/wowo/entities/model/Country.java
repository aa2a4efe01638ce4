package com.velrodex.easy.wowo.entities.model;

/**
 * A country in R.string.country_list.
 */
public class Country {
    private String country_name;
    /** Dialing code without the plus. */
    private String country_code;

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_code() {
        return country_code;
    }
}
