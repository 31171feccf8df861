/*
 * Plain holder for one list row: an integer id and a title, which CategoryAdapter shows, plus a
 * longer full title and an image URL.
 */
package com.evtalix.driventowingamplay.models;

public class VideoItem {

    private int id;
    private String title, fullTitle, imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
