/*
 * Orders explorer items by last-modified time, oldest first; updateDir reverses the result to show
 * the newest first.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import java.util.Comparator;

class LastModified implements Comparator<ExplorerItem> {
    @Override
    public int compare(ExplorerItem lhs, ExplorerItem rhs) {
        return lhs.lastModified < rhs.lastModified ? -1 :
                lhs.lastModified == rhs.lastModified ? 0 : 1;
    }
}
