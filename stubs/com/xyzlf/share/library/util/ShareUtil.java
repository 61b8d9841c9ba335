// Stand-in for the share library (com.xyzlf.share.library): only the members this app calls.
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.content.Intent;

import com.xyzlf.share.library.bean.ShareEntity;

/**
 * Shares as plain text through the system chooser, which stands in for both the channel
 * (WeChat, QQ, Weibo...) and the library's channel dialog.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        share(activity, entity, requestCode);
    }

    public static void showShareDialog(Activity activity, int channels, ShareEntity entity, int requestCode) {
        share(activity, entity, requestCode);
    }

    private static void share(Activity activity, ShareEntity entity, int requestCode) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text(entity));
        activity.startActivityForResult(Intent.createChooser(send, entity.getTitle()), requestCode);
    }

    /** The content, a space and the link; either part may be missing. */
    private static String text(ShareEntity entity) {
        String content = entity.getContent() == null ? "" : entity.getContent();
        String url = entity.getUrl() == null ? "" : entity.getUrl();
        if (content.isEmpty() || url.isEmpty()) {
            return content + url;
        }
        return content + " " + url;
    }
}
