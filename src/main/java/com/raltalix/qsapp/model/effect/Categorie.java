/*
 * Holds one effect category's id, name, icon, order value and its list of effect resources.
 * Equality and hashing use only the four header fields, so two categories with different resource
 * lists still count as the same.
 */
package com.raltalix.qsapp.model.effect;

import com.raltalix.qsapp.model.EffectRes;

import java.util.Arrays;
import java.util.List;

/**
 * A category of effects with its resources.
 */
public class Categorie {
    private String categoryId;
    private String categoryName;
    private String categoryIcon;
    private String orderby;
    private List<EffectRes> resources;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public List<EffectRes> getResources() {
        return resources;
    }

    /**
     * Categories are the same when their id, name, icon and order are.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null.
        if (!(o instanceof Categorie)) {
            return false;
        }
        Categorie c = (Categorie) o;
        // Arrays.equals compares the fields in pairs with equals and treats two nulls as equal, so
        // a field missing in both does not break the match.
        return Arrays.equals(new Object[]{categoryId, categoryName, categoryIcon, orderby},
                new Object[]{c.categoryId, c.categoryName, c.categoryIcon, c.orderby});
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields in the same order as equals, so equal categories always get
        // equal hash codes.
        return Arrays.hashCode(new Object[]{categoryId, categoryName, categoryIcon, orderby});
    }
}
