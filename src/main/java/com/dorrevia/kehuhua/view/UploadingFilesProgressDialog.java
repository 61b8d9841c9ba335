package com.dorrevia.kehuhua.view;

import android.content.Context;

import com.dorrevia.version.view.UploadingProgressDialog;

/**
 * The confirm-then-show-progress dialog used when picked files are uploaded; it is the same
 * dialog as {@link UploadingProgressDialog}.
 */
public class UploadingFilesProgressDialog extends UploadingProgressDialog {

    public UploadingFilesProgressDialog(Context context) {
        super(context);
    }
}
