// Stand-in for PictureSelector (com.luck.picture.lib): only the members this app calls.
package com.luck.picture.lib;

import com.luck.picture.lib.config.PictureConfig;

/**
 * The builder openGallery returns. Only the mime type, selection mode and maximum count are kept;
 * the look-and-feel, camera, crop and compress options are accepted and ignored.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    /** Opens the picker; its result comes back to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        int max = selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1;
        selector.startPicker(mimeType, max, requestCode);
    }
}
