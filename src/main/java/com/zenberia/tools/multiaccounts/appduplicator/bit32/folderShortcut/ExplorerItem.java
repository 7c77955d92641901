package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import android.graphics.drawable.Drawable;

/**
 * One entry of a folder. The icon is filled in later by the thumbnail loader.
 */
public class ExplorerItem {
    public final String name;
    public final String path;
    public final long lastModified;
    public boolean isFile = true;
    public long size;
    public Drawable icon;

    public ExplorerItem(String name, String path, long lastModified) {
        this.name = name;
        this.path = path;
        this.lastModified = lastModified;
    }
}
