// Stand-in for lzy ImagePicker's settings holder (com.lzy.widget:imagepicker is not served): what ImageGridActivity picks.
package com.lzy.imagepicker;

/**
 * The settings the next ImageGridActivity picks with. It answers with RESULT_CODE_ITEMS and the
 * picked ImageItem list under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean showCamera;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Stored only: the stand-in does not crop (callers crop with the system crop screen). */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Stored only: the stand-in lists the images already on the device (a camera is a device). */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
