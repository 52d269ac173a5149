package com.draletia.cookingtime.utils;

import java.util.ArrayList;

/**
 * One recipe from the community wall: its name, full text and image addresses.
 */
public class RecipeEnt {
    private String name;
    private String recipe;
    /**
     * Null until setImages runs. getImages returns this same list, so callers share it and can
     * change it.
     */
    private ArrayList<String> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
