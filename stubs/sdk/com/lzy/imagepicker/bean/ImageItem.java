// Stand-in for the picked-image record of lzy ImagePicker (com.lzy.widget:imagepicker), not served for this app.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image; the picker returns a list of them under "extra_result_items".
 */
public class ImageItem implements Serializable {
    /** Path of the image file on the device. */
    public String path;
}
