package com.dorrevia.version.shopCard.entity;

/**
 * A group of the points cart. Its id is the key of the group's goods in the cart map; choosed is
 * its check box, actionBarEditor whether its goods show the delete button.
 */
public class StoreInfo {

    private String id;
    private String name;
    private boolean choosed;
    private boolean actionBarEditor;

    public StoreInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isActionBarEditor() {
        return actionBarEditor;
    }

    public void setActionBarEditor(boolean actionBarEditor) {
        this.actionBarEditor = actionBarEditor;
    }
}
