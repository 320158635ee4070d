/* Stand-in for PictureSelector's album screen (library not served; no system gallery here): lists the image/video
   files of the app's external Pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)); tapping ticks a file
   (single mode: returns it at once), "完成" returns the ticked paths. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MIN = "picture_min";
    static final String EXTRA_SINGLE = "picture_single";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_RESULT_PATHS = "picture_result_paths";

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private Button doneButton;
    private int max;
    private int min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int mimeType = in.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofAll());
        final boolean single = in.getBooleanExtra(EXTRA_SINGLE, false);
        max = single ? 1 : in.getIntExtra(EXTRA_MAX, 9);
        min = in.getIntExtra(EXTRA_MIN, 0);

        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                String type = f.isFile() ? mimeOf(f.getPath()) : null;
                if (type != null && accepts(mimeType, type)) {
                    files.add(f);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "没有可选的文件: " + dir.getPath() : dir.getPath());
        root.addView(title);
        doneButton = new Button(this);
        doneButton.setVisibility(single ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<File> picked = checkedFiles();
                if (picked.size() < min) {
                    Toast.makeText(PictureSelectorActivity.this, "最少选择" + min + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(picked);
            }
        });
        root.addView(doneButton);
        listView = new ListView(this);
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    finishWith(Collections.singletonList(files.get(position)));
                    return;
                }
                if (listView.isItemChecked(position) && checkedFiles().size() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private List<File> checkedFiles() {
        List<File> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < files.size(); i++) {
            if (checked.get(i)) {
                picked.add(files.get(i));
            }
        }
        return picked;
    }

    private void updateDone() {
        doneButton.setText("完成(" + checkedFiles().size() + "/" + max + ")");
    }

    private void finishWith(List<File> picked) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : picked) {
            paths.add(f.getAbsolutePath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
        // The compress flag is only copied into the result and no picked image is compressed here,
        // whereas PictureSelector compresses the chosen images itself when compression is switched
        // on.
        data.putExtra(EXTRA_COMPRESS, getIntent().getBooleanExtra(EXTRA_COMPRESS, false));
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean accepts(int mimeType, String type) {
        if (mimeType == PictureMimeType.ofImage()) {
            return type.startsWith("image");
        }
        if (mimeType == PictureMimeType.ofVideo()) {
            return type.startsWith("video");
        }
        return true;
    }

    /** MIME type of an image/video file name, or null for other files. */
    static String mimeOf(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        // The type comes from the file name's ending alone, so a file is listed only when its
        // ending is one of these cases; the real selector takes each file's MIME type from
        // MediaStore.
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            default:
                return null;
        }
    }
}
