// Stand-in for wx WheelView (com.wx.wheelview), a scrolling picker; the library is not served for this app.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * A list of choices. Tapping a row selects it (selected listener) and, when the wheel is
 * clickable, also reports a click (click listener).
 */
public class WheelView<T> extends ListView {
    public enum Skin {Holo}

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private ArrayWheelAdapter<T> wheelAdapter;
    private boolean wheelClickable;
    private OnWheelItemSelectedListener<T> selectedListener;
    private OnWheelItemClickListener<T> clickListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = wheelAdapter.getItem(position);
                if (selectedListener != null) selectedListener.onItemSelected(position, item);
                if (wheelClickable && clickListener != null) clickListener.onItemClick(position, item);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    /** Holo: thin grey lines between the rows. */
    public void setSkin(Skin skin) {
        setDivider(new ColorDrawable(Color.LTGRAY));
        setDividerHeight(1);
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
    }

    public void setWheelClickable(boolean clickable) {
        wheelClickable = clickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        clickListener = listener;
    }
}
