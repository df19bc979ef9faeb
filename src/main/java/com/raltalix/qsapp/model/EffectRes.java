/*
 * Holds one downloadable effect: its identifiers, names, icon, zip URL, category details and a
 * flag, plus the local path once the file is saved. Identity rests only on eid and resUrl, so a
 * saved copy still matches its catalogue entry and can be found in sets or maps keyed by the
 * effect.
 */
package com.raltalix.qsapp.model;

import android.text.TextUtils;

/**
 * An effect resource of a category: its zip (resUrl) and, once downloaded, its local path (epath).
 */
public class EffectRes {
    private String eid;
    private String resId;
    private String resName;
    private String resIcon;
    private String resUrl;
    private String resSourcename;
    /**
     * Null until setEpath records the saved file. It is left out of equality, as are all fields
     * except eid and resUrl.
     */
    private String epath;
    private String tip;
    private String version;
    private String categoryId;
    private String categoryName;
    private String categoryIcon;
    private String categoryOrderby;
    private boolean eloadface;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getResIcon() {
        return resIcon;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResSourcename() {
        return resSourcename;
    }

    public String getEpath() {
        return epath;
    }

    public void setEpath(String epath) {
        this.epath = epath;
    }

    public String getTip() {
        return tip;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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

    public String getCategoryOrderby() {
        return categoryOrderby;
    }

    public void setCategoryOrderby(String categoryOrderby) {
        this.categoryOrderby = categoryOrderby;
    }

    public boolean isEloadface() {
        return eloadface;
    }

    public void setEloadface(boolean eloadface) {
        this.eloadface = eloadface;
    }

    /**
     * The same effect: same id (category and resource) and the same file to download.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null and objects of other types are never equal.
        if (!(o instanceof EffectRes)) {
            return false;
        }
        EffectRes e = (EffectRes) o;
        // TextUtils.equals treats two nulls as equal, so entries that lack both eid and resUrl all
        // compare equal.
        return TextUtils.equals(eid, e.eid) && TextUtils.equals(resUrl, e.resUrl);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, with null counted as 0, so equal entries
        // always hash alike. For example, both fields null gives 0.
        return (eid == null ? 0 : eid.hashCode()) * 31 + (resUrl == null ? 0 : resUrl.hashCode());
    }
}
