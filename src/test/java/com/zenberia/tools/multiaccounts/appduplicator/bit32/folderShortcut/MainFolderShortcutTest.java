/*
 * Robolectric tests follow the folder-shortcut flow. MainFolderShortcut is opened with the home
 * screen's intent, its choose button starts FSExplorerActivity for a result in chooser mode, and
 * that result is handed back by hand. After OK there is one pinned shortcut named after the
 * folder, the shortcut count in default preferences reads 1, and the shortcut's own intent opens
 * the explorer on that folder. After a cancel nothing is pinned.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.DualSpaceAndScreenMirrorTest;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFolderShortcutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** From the home screen's button to the folder chooser that MainFolderShortcut opens. */
    private static MainFolderShortcut openChooser() {
        Intent tool = DualSpaceAndScreenMirrorTest.fromHome(R.id.folder_shortcut);
        // setup() runs create, start and resume, so the choose button is ready to click.
        MainFolderShortcut activity = Robolectric.buildActivity(MainFolderShortcut.class, tool).setup().get();
        activity.findViewById(R.id.choose_folder).performClick();
        return activity;
    }

    private static List<ShortcutInfo> pinned(Activity activity) {
        return activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void aChosenFolderGetsAPinnedShortcutThatListsIt() throws Exception {
        File chosen = folder.newFolder("Music");
        assertTrue(new File(chosen, "song.mp3").createNewFile());
        MainFolderShortcut activity = openChooser();
        // The intent started for a result carries the chooser flag; the test reuses it to build
        // the explorer and to match the result.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(choose.getBooleanExtra(FolderConfig.Key.FSE_IS_CHOOSER_KEY, false));

        // The user moves to the folder in the explorer and presses OK.
        choose.putExtra(FolderConfig.Key.FSE_FOLDER_PATH_KEY, chosen.getPath());
        // Built on the same intent plus the path, the explorer opens in chooser mode at Music.
        FSExplorerActivity explorer = Robolectric.buildActivity(FSExplorerActivity.class, choose).setup().get();
        explorer.findViewById(R.id.fseOKButton).performClick();
        // receiveResult finds the request by this intent and passes the explorer's code and data
        // to MainFolderShortcut's result handling.
        shadowOf(activity).receiveResult(choose, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());

        List<ShortcutInfo> shortcuts = pinned(activity);
        assertEquals(1, shortcuts.size());
        // The short label is the folder's last path part.
        assertEquals("Music", shortcuts.get(0).getShortLabel().toString());
        // The count starts from the default of 0 and is 1 after one shortcut.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(FolderConfig.Key.CREATE_SC_COUNT_KEY, 0));
        // Launching the shortcut's own intent lists the chosen folder's contents.
        FSExplorerActivity opened = Robolectric.buildActivity(FSExplorerActivity.class, shortcuts.get(0).getIntent()).setup().get();
        assertEquals(Arrays.asList("song.mp3"), FSExplorerActivityTest.names(opened));
    }

    @Test
    public void aCancelledChoiceMakesNoShortcut() {
        MainFolderShortcut activity = openChooser();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel carries no data intent.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_CANCELED, null);
        assertTrue(pinned(activity).isEmpty());
    }
}
