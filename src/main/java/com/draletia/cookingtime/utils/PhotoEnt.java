package com.draletia.cookingtime.utils;

/**
 * One album photo: its name, image address and the link taken from its text.
 */
public class PhotoEnt {
    /**
     * Plain holder with no checks; each field stays null until its setter runs.
     */
    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
