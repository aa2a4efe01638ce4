/*
 * Pairs a contact's name, number and photo, given at construction, with isHave, which is set later
 * and may change.
 */
package com.velrodex.easy.wowo.entities;

import android.graphics.Bitmap;

/**
 * A phone contact.
 */
public class PhoneUserEntivity {
    private String name;
    private String number;
    /**
     * Held as a Bitmap object, so a list of these keeps every contact photo in memory.
     */
    private Bitmap photo;
    /**
     * Null until setIsHave is called. It matches the isHave string of
     * ValuePhoneUserEntivity.InfoBean in name and type.
     */
    private String isHave;

    public PhoneUserEntivity(String name, String number, Bitmap photo) {
        this.name = name;
        this.number = number;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public String getIsHave() {
        return isHave;
    }

    public void setIsHave(String isHave) {
        this.isHave = isHave;
    }
}
