/*
 * Wraps a Dialog that shows an animated wave progress view and a status line. showDialog builds a
 * new dialog each time it is called. showPercent returns early when no dialog exists and changes
 * nothing unless one is showing. dismissDialog drops the dialog, so later showPercent calls return
 * early until showDialog runs again.
 */
package com.dorrevia.kehuhua.wechatPicture;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

public class UpLoadingDialog {

    private static final String TAG = "AudioRecordDialog";
    private Context context;
    private Dialog dialog;
    private WaterWaveProgress waveProgress;
    private TextView text_up_state;

    public UpLoadingDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new Dialog(context, R.style.Up_LoadingDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_up_loading, null);
        dialog.setContentView(view);
        waveProgress = (WaterWaveProgress) dialog.findViewById(R.id.progress_file_upload);
        waveProgress.animateWave();
        text_up_state = (TextView) dialog.findViewById(R.id.text_up_state);
        dialog.show();
    }

    public void showPercent(int progress,String state) {
        if (dialog==null)return;
        if (dialog.isShowing()) {
            waveProgress.setProgress(progress,state);
            // Only exactly 100 shows the success text; every other value shows the in-progress
            // text.
            if (progress==100){
                text_up_state.setText("上传成功！");
            }else {
                text_up_state.setText("文件上传中...");
            }
        }

    }


    public void dismissDialog() {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
            // Nulled after dismissal so showPercent stops updating views of a closed dialog.
            dialog = null;
        }
    }

}
