/* Stand-in for PictureSelector 2.x entry point (library not served): starts the stand-in picker screen and reads
   its result back as LocalMedia. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // Rebuilds each LocalMedia from a list of paths, unlike the library, which reads the
        // selected LocalMedia list back whole from the result intent.
        ArrayList<String> paths = data.getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS);
        boolean compress = data.getBooleanExtra(PictureSelectorActivity.EXTRA_COMPRESS, false);
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            String type = PictureSelectorActivity.mimeOf(path);
            boolean image = type != null && type.startsWith("image");
            result.add(new LocalMedia(path, type, compress && image ? path : null));
        }
        return result;
    }
}
