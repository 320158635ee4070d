/* Stand-in for PictureSelector 2.x LocalMedia (library not served): one picked file, only the getters this app calls. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;
    private final String compressPath;

    public LocalMedia(String path, String pictureType, String compressPath) {
        this.path = path;
        this.pictureType = pictureType;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** MIME type such as "image/jpeg" or "video/mp4". */
    public String getPictureType() {
        return pictureType;
    }

    /** Set for images picked with compress(true); the stand-in does not re-encode, so it is the picked file. */
    public String getCompressPath() {
        return compressPath;
    }
}
