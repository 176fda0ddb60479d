package com.calriria.sgm.juice_wrld;

/**
 * One song: its title, the path of its picture and the slug of its stream. An instance made with
 * the no-argument constructor has all fields null and is used as the loading placeholder.
 */
public class Song {
    private String title;
    private String picturePath;
    /**
     * Null in the loading placeholder, like the other two fields.
     */
    private String slug;

    public String getTitle() {
        return title;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setTitle(String s) {
        this.title = s;
    }
    public void setPicturePath(String s) {
        this.picturePath = s;
    }

    public String getSlug() {
        return this.slug;
    }

    public void setSlug(String s) {
        this.slug = s;
    }

    /**
     * Arguments follow the field order: title, picture path, slug.
     */
    Song(String title, String picturePath, String slug) {
        this.title=title;
        this.picturePath=picturePath;
        this.slug=slug;
    }

    Song() {
    }
}
