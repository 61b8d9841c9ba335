// Stand-in for the share library (com.xyzlf.share.library): only the members this app calls.
package com.xyzlf.share.library.bean;

/** What to share: a title, a text and a link. */
public class ShareEntity {

    private final String title;
    private final String content;
    private String url;
    /** Kept for the app's calls; a plain-text share carries no image. */
    private int drawableId;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
