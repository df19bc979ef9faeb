/*
 * Plain holder that ties a message uuid, an int category and a file path together; the no-argument
 * constructor leaves the strings null and the category 0.
 */
package com.raltalix.qsapp.chat.ui;

public class UIDownloadDescription {
    public String msgUuid;
    public int category;
    public String filePath;

    public UIDownloadDescription(String msgUuid, int category, String filePath) {
        this.msgUuid = msgUuid;
        this.category = category;
        this.filePath = filePath;
    }

    public UIDownloadDescription() {
    }
}
