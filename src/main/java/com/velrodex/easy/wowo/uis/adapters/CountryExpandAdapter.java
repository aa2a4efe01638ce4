/*
 * Feeds an ExpandableListView of countries from one CountryList. Group i takes its title from
 * dict.key[i] and its children from dict.array[i].dict, so the two lists must line up by index,
 * and array needs at least as many entries as key. Group and child views are inflated once and
 * rebound on reuse. A tap on a child row goes straight to the IChildItemClick set with
 * setiChildItemClick.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.model.Country;
import com.velrodex.easy.wowo.entities.model.CountryList;

/**
 * 国家和地区列表：分组标题来自 dict.key，每组的国家来自 dict.array[i].dict。点国家回调 IChildItemClick。
 */
public class CountryExpandAdapter extends BaseExpandableListAdapter {
    private final CountryList countryList;
    private final Context context;
    private IChildItemClick iChildItemClick;

    public interface IChildItemClick {
        void itemClickDo(String country_name, String country_code);
    }

    public CountryExpandAdapter(CountryList countryList, Context context) {
        this.countryList = countryList;
        this.context = context;
    }

    public void setiChildItemClick(IChildItemClick iChildItemClick) {
        this.iChildItemClick = iChildItemClick;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the key list alone, while getChildrenCount and getChild index
        // array with the same group position.
        return countryList.getDict().getKey().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return countryList.getDict().getArray().get(groupPosition).getDict().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return countryList.getDict().getKey().get(groupPosition);
    }

    @Override
    public Country getChild(int groupPosition, int childPosition) {
        return countryList.getDict().getArray().get(groupPosition).getDict().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only the child's position inside its group, so every group reuses ids 0, 1, 2
        // and so on; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_child, parent, false);
        }
        final Country country = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.child_name)).setText(country.getCountry_name());
        ((TextView) convertView.findViewById(R.id.child_code)).setText("+" + country.getCountry_code());
        // The listener is set anew on every bind so that a recycled row reports the country it now
        // shows, not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setiChildItemClick has been called do nothing.
                if (iChildItemClick != null) {
                    iChildItemClick.itemClickDo(country.getCountry_name(), country.getCountry_code());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
