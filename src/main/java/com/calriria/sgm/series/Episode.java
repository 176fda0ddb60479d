package com.calriria.sgm.series;

/**
 * One episode: its title, its id (which the links service takes) and its path on the own media
 * server. Season and picture are filled only for the favorite-episode list, from the "episodes"
 * database.
 */
public class Episode {
    private String title;
    /**
     * Sent to the links service after SeriesActivity.okPath to list the qualities.
     */
    private String id;
    /**
     * FavoriteActivity deletes favorites by this value and plays it with SeriesActivity.serverUrl
     * in front.
     */
    private String url;
    private String season;
    private String picture;

    public Episode() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
