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

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String phone;
        /** "1" when the number has an account. */
        private String isHave;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIsHave() {
            return isHave;
        }

        public void setIsHave(String isHave) {
            this.isHave = isHave;
        }
    }
}
