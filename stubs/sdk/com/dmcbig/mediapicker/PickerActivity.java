// Stand-in for mediapicker's picking screen: lists the device's images and videos (MediaStore) and returns the chosen ones.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per image, then per video, on the device; at most the "max_select_count" extra can be
 * ticked. "完成" answers RESULT_CODE (19901026) with the ticked files as Media (type 1 image,
 * 3 video) under "select_result"; Back answers RESULT_CANCELED.
 */
public class PickerActivity extends Activity {
    public static final int RESULT_CODE = 19901026;
    public static final String EXTRA_RESULT = "select_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    private final List<Media> medias = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(MAX_SELECT_COUNT, 9);
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3);
        List<String> rows = new ArrayList<>();
        for (Media media : medias) {
            rows.add((media.mediaType == 3 ? "[视频] " : "") + media.path);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row is only the file's path as text, with "[视频] " before videos; the library's
        // picker shows a grid of thumbnails instead.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        root.addView(done);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Media> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < medias.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        picked.add(medias.get(i));
                    }
                }
                if (picked.size() > max) {
                    Toast.makeText(PickerActivity.this, "最多选择" + max + "个文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_CODE, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, picked));
                finish();
            }
        });
    }

    private void load(Uri uri, int mediaType) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                medias.add(new Media(cursor.getString(0), cursor.getLong(1), mediaType));
            }
            cursor.close();
        }
    }
}
