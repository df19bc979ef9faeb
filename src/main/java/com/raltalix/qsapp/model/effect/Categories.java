/*
 * Holds the effect catalogue's version string together with its list of categories, each with its
 * own resources.
 */
package com.raltalix.qsapp.model.effect;

import java.util.List;

/**
 * The effect catalogue and its version.
 */
public class Categories {
    private String version;
    private List<Categorie> categories;

    public String getVersion() {
        return version;
    }

    public List<Categorie> getCategories() {
        return categories;
    }
}
