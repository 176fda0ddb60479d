package com.calriria.sgm.series;

/**
 * One series: its id on the backend, its title and its picture URL. Used for the series list, the
 * search results and the favorite series alike. An instance made with the no-argument constructor
 * and left empty is the loading row of SeriesAdapter.
 */
public class FavoriteSerie {
    private String id;
    private String title;
    private String picture;

    public FavoriteSerie() {
    }

    /**
     * Arguments come as title, picture, id, not in field order.
     */
    public FavoriteSerie(String title, String picture, String id) {
        this.title = title;
        this.picture = picture;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
