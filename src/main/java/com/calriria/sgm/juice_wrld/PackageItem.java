package com.calriria.sgm.juice_wrld;

/**
 * One promoted app of the picture strip and the app grid: its package name suffix and the key of
 * its picture. An instance made with the no-argument constructor and left empty is the loading
 * placeholder of MoreAppsAdapter.
 */
public class PackageItem {
    private String name;
    private String picture;

    public String getName() {
        return name;
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String s) {
        this.picture = s;
    }

    /**
     * Package-private. Both fields stay null until set; the placeholder is recognised by its
     * position, not its content.
     */
    PackageItem() {
    }
}
