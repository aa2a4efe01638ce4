/*
 * Holds a list of weixinAPPIDInfo entries in a field named data, read and written through
 * getMweixinAPPIDInfo and setMweixinAPPIDInfo.
 */
package com.velrodex.easy.wowo.entities;

import java.util.List;

public class weixinAPPIDbean {

    private List<weixinAPPIDInfo> data;

    public List<weixinAPPIDInfo> getMweixinAPPIDInfo() {
        return data;
    }

    public void setMweixinAPPIDInfo(List<weixinAPPIDInfo> mweixinAPPIDInfo) {
        this.data = mweixinAPPIDInfo;
    }

}
