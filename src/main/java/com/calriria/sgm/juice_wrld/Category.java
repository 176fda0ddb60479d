package com.calriria.sgm.juice_wrld;

/**
 * One wallpaper category as CategoryActivity reads it from the categories document. The id keys
 * the category's own document, which WallpaperListActivity loads.
 */
public class Category {
    private String id;
    private String name;
    private String picture;
    /**
     * Written only through setCount; this class has no getter for it.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String s) {
        this.id = s;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setPicture(String s) {
        this.picture = s;
    }

    public void setCount(String s) {
        this.count = s;
    }

    /**
     * Package-private, so only this package creates categories. Every field is null until its
     * setter runs.
     */
    Category() {
    }
}
