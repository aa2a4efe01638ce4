/*
 * A Sugar record holding draft text together with the uniqueness key it is stored under, both set
 * through setters.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

public class DraftBean extends SugarRecord {
    private String uniqueness;
    private String drafttxt;

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getDrafttxt() {
        return drafttxt;
    }

    public void setDrafttxt(String drafttxt) {
        this.drafttxt = drafttxt;
    }
}
