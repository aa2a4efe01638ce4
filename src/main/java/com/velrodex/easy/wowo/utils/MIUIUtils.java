/*
 * Classifies the phone by Build.MANUFACTURER, compared without case: Xiaomi gives "sys_miui",
 * HUAWEI or HONOR gives "sys_emui", and any other maker gives "sys_other".
 */
package com.velrodex.easy.wowo.utils;

import android.os.Build;

/**
 * 判断手机系统：小米的 MIUI、华为（含荣耀）的 EMUI，或其他。选文件时这两种系统走系统选择器。
 */
public class MIUIUtils {

    /** "sys_miui"、"sys_emui" 或 "sys_other" */
    public static String getSystem() {
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            return "sys_miui";
        }
        if ("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer)) {
            return "sys_emui";
        }
        return "sys_other";
    }
}
