package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * Which phone contacts have an account (importPhone).
 */
public class ValuePhoneUserEntivity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String phone;
        /** "1" when the number has an account. */
        private String isHave;

        public String getPhone() {
            return phone;
        }

        public String getIsHave() {
            return isHave;
        }
    }
}
