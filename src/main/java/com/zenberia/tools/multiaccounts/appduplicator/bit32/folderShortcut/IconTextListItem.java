package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

/**
 * A list item, which has icon and text fields.
 */
public class IconTextListItem {
    public final int icon;
    public final String text;

    /**
     * @param text
     *            the text
     * @param icon
     *            icon drawable
     */
    public IconTextListItem(String text, Integer icon) {
        this.text = text;
        this.icon = icon;
    }
}
