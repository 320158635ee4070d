/* Stand-in for PictureSelector 2.x PictureMimeType (library not served): the gallery filters this app passes.
   ofImage() & ofVideo() == ofAll(), as the app relies on. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
