/*
 * Binds each NearbyEntivity.ListBean in the list passed to the constructor to an item_nearby row.
 * Text and head image come straight from the entry. The sex icon is chosen by matching the entry's
 * sex against the app's male and female strings. The distance is worked out on every bind from the
 * saved "lat" and "lnt" strings and the entry's own coordinates.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.NearbyEntivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

/**
 * People nearby: head image, name, sex icon, signature and the distance from the position saved
 * under "lat" / "lnt". Shows the list it was given; the screen changes it and notifies.
 */
public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.NearbyViewHolder> {
    private final Context context;
    private final List<NearbyEntivity.ListBean> nearbys;

    public NearbyAdapter(Context context, List<NearbyEntivity.ListBean> nearbys) {
        this.context = context;
        this.nearbys = nearbys;
    }

    @Override
    public NearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearbyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nearby, parent, false));
    }

    @Override
    public void onBindViewHolder(NearbyViewHolder holder, int position) {
        NearbyEntivity.ListBean person = nearbys.get(position);
        holder.name.setText(person.getName());
        holder.sign.setText(person.getSign());
        GlideUtils.loadHeadCircularImage(context, person.getHeadUrl(), holder.headImage);
        // The sex is matched against localized strings, so incoming values must use the same
        // wording as R.string.male and R.string.female.
        if (context.getString(R.string.male).equals(person.getSex())) {
            holder.sex.setImageResource(R.drawable.manimg);
        } else if (context.getString(R.string.female).equals(person.getSex())) {
            holder.sex.setImageResource(R.drawable.womenimg);
        }
        // An empty or null sex hides the icon.
        holder.sex.setVisibility(TextUtils.isEmpty(person.getSex()) ? View.GONE : View.VISIBLE);
        String lat = ToolsUtils.getSf(context, "lat");
        String lnt = ToolsUtils.getSf(context, "lnt");
        // Without both saved coordinates, the distance is not computed. Double.valueOf throws
        // NumberFormatException if any of the four strings is not a number.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lnt)) {
            double metres = ToolsUtils.getDistance(Double.valueOf(lnt), Double.valueOf(lat),
                    Double.valueOf(person.getLongitude()), Double.valueOf(person.getLatitude()));
            // The result is divided by 1000 and shown with two decimals, so 1234.5 becomes "1.23
            // km", with the decimal mark following the device locale.
            holder.distance.setText(String.format(Locale.getDefault(), "%.2f km", metres / 1000));
        }
    }

    @Override
    public int getItemCount() {
        return nearbys.size();
    }

    static class NearbyViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        ImageView sex;
        TextView name;
        TextView sign;
        TextView distance;

        NearbyViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            sex = (ImageView) view.findViewById(R.id.img_sex);
            name = (TextView) view.findViewById(R.id.name);
            sign = (TextView) view.findViewById(R.id.sign);
            distance = (TextView) view.findViewById(R.id.distance);
        }
    }
}
