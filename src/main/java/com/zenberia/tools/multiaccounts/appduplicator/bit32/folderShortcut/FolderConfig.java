/*
 * String keys that FSExplorerActivity uses for its intent extras, the folder path and the chooser
 * flag, and for its stored open-file counter.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

public class FolderConfig {
    public static class Key {
        public static final String CREATE_SC_COUNT_KEY = "CREATE_SC_COUNT";
        public static final String OPEN_FILE_COUNT_KEY = "OPEN_FILE_COUNT";
        public static final String FSE_IS_CHOOSER_KEY = "FSE_IS_CHOOSER";
        public static final String FSE_FOLDER_PATH_KEY = "FSE_FOLDER_PATH";
    }
}
