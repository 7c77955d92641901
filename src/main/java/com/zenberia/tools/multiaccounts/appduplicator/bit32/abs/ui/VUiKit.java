package com.zenberia.tools.multiaccounts.appduplicator.bit32.abs.ui;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * UI helpers: work runs in the background and its callbacks come back on the main thread.
 */
public class VUiKit {
    private static final AndroidDeferredManager gDM = new AndroidDeferredManager();

    public static AndroidDeferredManager defer() {
        return gDM;
    }
}
