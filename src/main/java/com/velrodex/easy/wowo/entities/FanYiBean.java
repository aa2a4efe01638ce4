/*
 * The answer of getTextFanYi as a list of results. Each TransResultBean carries one translated
 * text in dst.
 */
package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * Answer of getTextFanYi.
 */
public class FanYiBean {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        /** The translated text. */
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
