package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * Answer of a file upload.
 */
public class ImageEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** URLs of the uploaded files. */
        private List<String> info;

        public List<String> getInfo() {
            return info;
        }
    }
}
