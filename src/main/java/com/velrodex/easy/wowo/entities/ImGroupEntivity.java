package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A group; the Sugar id is the group id.
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {
    /** The user this group row belongs to. */
    private Long currentid;
    private String name;
    private String headUrl;
    private String markName;
    private Long createrId;
    /** 0 muted, 1 or null notified. */
    private Integer receiveTip;

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public Long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = createrId;
    }

    public Integer getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(Integer receiveTip) {
        this.receiveTip = receiveTip;
    }

    /** SugarRecord is not Serializable, so the id (the server id) is written here. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getId());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setId((Long) in.readObject());
    }
}
