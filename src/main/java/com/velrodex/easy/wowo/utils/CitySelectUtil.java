/*
 * Shows region pickers as AlertDialogs and passes the choice to an IOnCitySelectListener. The
 * domestic picker chains two single-choice dialogs. The first lists the part before ":" of each
 * city_data entry, and a pick dismisses it and opens a second dialog listing that entry's
 * comma-separated part after ":". The overseas picker is one plain list. The listener is called
 * only from a pick, so closing a dialog any other way reports nothing.
 */
package com.velrodex.easy.wowo.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velrodex.easy.wowo.R;

import java.util.Arrays;

/**
 * 地区选择对话框。国内：先选省，再选市（数据见 R.array.city_data，每项"省:市,市"）；海外：选国家或地区。
 */
public class CitySelectUtil {

    public interface IOnCitySelectListener {
        void onCitySelect(String province, String city);
    }

    /**
     * 打开时勾选当前的省和市（没有则不勾选）。选好市后回调 (省, 市)，直辖市两者相同。
     */
    public static void showCitySelectDialog(final Activity activity, String province, final String city, final IOnCitySelectListener listener) {
        final String[] data = activity.getResources().getStringArray(R.array.city_data);
        final String[] provinces = new String[data.length];
        // E.g. "A:B,C" gives the province "A"; each entry needs a ":" with cities after it for the
        // second dialog's split to find index 1.
        for (int i = 0; i < data.length; i++) provinces[i] = data[i].split(":")[0];
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_province)
                .setSingleChoiceItems(provinces, Arrays.asList(provinces).indexOf(province), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which indexes provinces and data alike, because provinces was filled in
                        // the same order.
                        final String chosenProvince = provinces[which];
                        final String[] cities = data[which].split(":")[1].split(",");
                        new AlertDialog.Builder(activity)
                                .setTitle(chosenProvince)
                                .setSingleChoiceItems(cities, Arrays.asList(cities).indexOf(city), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        listener.onCitySelect(chosenProvince, cities[which]);
                                    }
                                }).show();
                    }
                }).show();
    }

    /**
     * 选中的国家或地区同时作为两个参数回调。
     */
    public static void showOverseasSelectDialog(Activity activity, final IOnCitySelectListener listener) {
        final String[] areas = activity.getResources().getStringArray(R.array.overseas_area);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_county_and_area)
                .setItems(areas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both arguments get the same area; setItems closes the dialog by itself
                        // after the tap.
                        listener.onCitySelect(areas[which], areas[which]);
                    }
                }).show();
    }
}
