package com.calriria.sgm.series;

/**
 * One playable version of an episode: the label shown in the play dialog and the file to open
 * or download.
 */
public class Quality {
    private String label;
    /**
     * A full address, or, for the entry FavoriteActivity adds last, a path that still needs the
     * server address in front.
     */
    private String file;

    public Quality() {
    }

    public Quality(String label, String file) {
        this.label = label;
        this.file = file;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
