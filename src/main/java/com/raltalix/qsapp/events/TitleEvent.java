/*
 * Holds one title string, set through either constructor or the setter and read back through the
 * getter.
 */
package com.raltalix.qsapp.events;

public class TitleEvent {
    public String tilte;

    public TitleEvent() {
    }

    public TitleEvent(String mPath) {
        this.tilte = mPath;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }
}
