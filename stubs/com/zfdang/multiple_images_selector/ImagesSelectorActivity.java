// Stand-in for com.zfdang.multiple_images_selector.ImagesSelectorActivity (the
// multiple-images-selector library, not served by any registry). A small working picker: it lists
// the image files (.jpg/.jpeg/.png/.webp) of the app's pictures folder and of the shared Pictures
// folder that are at least "selector_min_image_size" bytes, lets the user tick up to
// "selector_max_image_number" of them (starting from "selector_initial_selected_list"), and answers
// RESULT_OK with "selector_results" (ArrayList<String> of paths) on Done, or RESULT_CANCELED when
// nothing is ticked. There is no camera here, so "selector_show_camera" is read and has no effect.
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesSelectorActivity extends Activity {

    private final ArrayList<String> selected = new ArrayList<>();
    private final List<CheckBox> rows = new ArrayList<>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra("selector_max_image_number", 9);
        long minSize = intent.getIntExtra("selector_min_image_size", 0);
        intent.getBooleanExtra("selector_show_camera", false);
        ArrayList<String> initial = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (initial != null) {
            selected.addAll(initial);
        }

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (File dir : new File[]{getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            for (final File file : files) {
                String name = file.getName().toLowerCase();
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
                if (!file.isFile() || !image || file.length() < minSize) {
                    continue;
                }
                final CheckBox row = new CheckBox(this);
                row.setText(file.getName());
                row.setChecked(selected.contains(file.getAbsolutePath()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(row, file.getAbsolutePath());
                    }
                });
                rows.add(row);
                list.addView(row);
            }
        }
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", selected));
                }
                finish();
            }
        });
        list.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void toggle(CheckBox row, String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < max) {
            selected.add(path);
        }
        row.setChecked(selected.contains(path));
    }

    /** The picture rows, in order (for a test to tap). */
    public List<CheckBox> getRows() {
        return rows;
    }
}
