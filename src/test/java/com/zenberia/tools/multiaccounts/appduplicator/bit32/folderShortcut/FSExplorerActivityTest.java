/*
 * Robolectric tests run FSExplorerActivity over a temporary folder that is rebuilt for each test.
 * They cover list order, row icons, opening folders, spinner jumps, back, viewing and sharing
 * files, sorting, search highlighting and chooser results. open() passes the folder path and
 * chooser flag through FolderConfig keys. list() always reads the last child of the ViewAnimator,
 * and names() and the row helpers build on it. names() and open() are package-visible because
 * MainFolderShortcutTest reuses them. icons() must wait on a background thread before it reads
 * icons, while tap(), longPress() and choose() run their listeners directly and idle the main
 * looper afterwards.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog.FFileOperationDialog;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog.FSortDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies the shadows, such as ShadowDrawable and the fragment manager, that the
 * helpers below read.
 */
@RunWith(RobolectricTestRunner.class)
public class FSExplorerActivityTest {
    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it after, so the files
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;

    /** root: sub/ (newest, holding inner.txt), photo.png (a 200x100 image), notes.txt (oldest, 5 bytes). */
    @Before
    public void makeFiles() throws Exception {
        // Every test starts from this root and sees its three entries.
        root = folder.getRoot();
        File sub = new File(root, "sub");
        // mkdir on the parent makes sub, then createNewFile makes inner.txt; && makes the
        // assertion fail if either step fails.
        assertTrue(new File(sub, "inner.txt").getParentFile().mkdir() && new File(sub, "inner.txt").createNewFile());
        try (FileOutputStream out = new FileOutputStream(new File(root, "photo.png"))) {
            // A real 200x100 PNG gives the thumbnail code an image to decode and scale.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "notes.txt"))) {
            // The five bytes keep notes.txt smaller than the PNG, which the size sort depends on.
            out.write("hello".getBytes());
        }
        // Times are set after the writes, because writing changes the modified time; notes < photo
        // < sub gives the newest-first order sub, photo.png, notes.txt.
        new File(root, "notes.txt").setLastModified(1000000);
        new File(root, "photo.png").setLastModified(2000000);
        sub.setLastModified(3000000);
    }

    static FSExplorerActivity open(String path, boolean chooser) {
        Intent intent = new Intent().putExtra(FolderConfig.Key.FSE_FOLDER_PATH_KEY, path)
                .putExtra(FolderConfig.Key.FSE_IS_CHOOSER_KEY, chooser);
        // setup() runs create, start and resume, so the first listing is already in place when
        // this returns.
        return Robolectric.buildActivity(FSExplorerActivity.class, intent).setup().get();
    }

    static ListView list(Activity activity) {
        ViewAnimator stack = activity.findViewById(R.id.dirViewAnimator);
        // The last child is the list of the folder now shown; in these tests opening a folder
        // shows it there and back returns to the parent's list.
        return (ListView) stack.getChildAt(stack.getChildCount() - 1);
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ExplorerItem) list.getItemAtPosition(i)).name);
        }
        return names;
    }

    /** Waits for the thumbnail thread to give every item of the current list an icon. */
    private static List<ExplorerItem> icons(Activity activity) throws InterruptedException {
        // getItems gives the adapter's own items, so icons set later by the thread show up in this
        // list.
        List<ExplorerItem> items = ((ExplorerListArrayAdapter) list(activity).getAdapter()).getItems();
        // Polls for the last item's icon only, up to 500 times 10 ms (about five seconds), then
        // idles the main looper to run anything the thread posted.
        for (int i = 0; i < 500 && items.get(items.size() - 1).icon == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    private static int resourceOf(Drawable icon) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so a thumbnail
        // made from image data does not match icon_image.
        return shadowOf(icon).getCreatedFromResId();
    }

    private static void tap(Activity activity, int position) {
        // A null view is allowed because the item click listener is called with the position
        // alone; idling runs any work it posted.
        list(activity).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean longPress(FSExplorerActivity activity, int position) {
        ListView list = list(activity);
        // The listener is called directly; executePendingTransactions returns true only if a
        // dialog fragment was committed, so the result tells whether a menu opened.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        return activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Taps row `row` of the dialog fragment that the activity shows under the tag `tag`. */
    private static void choose(FSExplorerActivity activity, Class<?> tag, int row) {
        // The show() transaction is run first so the fragment can be found by its class-name tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag.getName());
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Spinner spinner(FSExplorerActivity activity) {
        // The folder spinner lives in the action bar's custom view, not in the activity's content.
        return activity.getSupportActionBar().getCustomView().findViewById(R.id.fseDirSpinner);
    }

    @Test
    public void browseListsNewestFirstWithIconsOpensFoldersJumpsAndGoesBack() throws Exception {
        FSExplorerActivity activity = open(root.getPath(), false);
        // Outside chooser mode the OK/Cancel bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fseButtonLayout).getVisibility());
        assertEquals(Arrays.asList("sub", "photo.png", "notes.txt"), names(activity));
        List<ExplorerItem> items = icons(activity);
        assertEquals(R.drawable.icon_folder, resourceOf(items.get(0).icon));
        // The image row gets a thumbnail, not the generic image icon; it is 96 wide though the
        // source is 200.
        assertNotEquals(R.drawable.icon_image, resourceOf(items.get(1).icon));
        assertEquals(96, items.get(1).icon.getIntrinsicWidth());
        assertEquals(R.drawable.icon_text, resourceOf(items.get(2).icon));

        // Row 0 is sub, and tapping it shows its listing.
        tap(activity, 0);
        assertEquals(Arrays.asList("inner.txt"), names(activity));
        assertEquals(R.drawable.icon_text, resourceOf(icons(activity).get(0).icon));

        Spinner spinner = spinner(activity);
        // After entering sub, the spinner's selected entry is sub's path.
        assertEquals(new File(root, "sub").getPath(), spinner.getSelectedItem());
        // Here the entry at count - 2 leads back to the root, and selecting it shows the root list
        // again.
        spinner.setSelection(spinner.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("sub", "photo.png", "notes.txt"), names(activity));

        tap(activity, 0);
        // Back from sub returns to root's list without finishing the activity.
        activity.onBackPressed();
        assertEquals(Arrays.asList("sub", "photo.png", "notes.txt"), names(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMissingFolderOpensTheRootWhereBackClosesTheScreen() {
        FSExplorerActivity activity = open(new File(root, "nothing").getPath(), false);
        // A path that does not exist opens "/" instead, so the spinner has that single entry.
        assertEquals(1, spinner(activity).getCount());
        assertEquals("/", spinner(activity).getSelectedItem());
        // At the top level, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAFileViewsItWithTheTypeOfItsExtension() throws Exception {
        FSExplorerActivity activity = open(root.getPath(), false);
        // Row 2 is notes.txt; the MIME type comes from the .txt extension, and the data is a file
        // URI.
        tap(activity, 2);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(new File(root, "notes.txt")), view.getData());

        // With no viewer for the type, the file is offered to any viewer instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName imageViewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(imageViewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(imageViewer, images);
        tap(activity, 2);
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void longPressOnAFileSharesItAndOnAFolderOffersNothing() {
        FSExplorerActivity activity = open(root.getPath(), false);
        // Row 0 is the folder, so no dialog is committed and the result is false; row 2, a file,
        // opens FFileOperationDialog.
        assertFalse(longPress(activity, 0));
        assertTrue(longPress(activity, 2));
        choose(activity, FFileOperationDialog.class, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Even one file is shared with SEND_MULTIPLE, its URI in a one-item EXTRA_STREAM list.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "notes.txt"))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sortChoicesReorderTheList() {
        FSExplorerActivity activity = open(root.getPath(), false);
        String[][] expected = {
                {"photo.png", "notes.txt", "sub"}, // size, biggest first
                {"sub", "notes.txt", "photo.png"}, // size again, smallest first
                {"notes.txt", "photo.png", "sub"}, // name A to Z
                {"sub", "photo.png", "notes.txt"}, // name Z to A
                {"sub", "photo.png", "notes.txt"}, // last modified, newest first
                {"notes.txt", "photo.png", "sub"}, // last modified again, oldest first
        };
        // Row 0 sorts by size, row 1 by name A to Z, row 2 by name Z to A, and row 3 by date;
        // choosing row 0 or row 3 again flips its direction.
        int[] rows = {0, 0, 1, 2, 3, 3};
        for (int i = 0; i < rows.length; i++) {
            // The sort dialog is reopened each round from the sortItem menu action.
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.sortItem));
            choose(activity, FSortDialog.class, rows[i]);
            assertEquals(Arrays.asList(expected[i]), names(activity));
        }
    }

    private static boolean highlighted(Activity activity, int position) {
        ListView list = list(activity);
        // Building a new row without a recycled view shows the highlight for the current search
        // state.
        View row = list.getAdapter().getView(position, null, list);
        CharSequence name = ((TextView) row.findViewById(R.id.fseItemName)).getText();
        // A match counts only when the name carries exactly one BackgroundColorSpan.
        return name instanceof Spanned
                && ((Spanned) name).getSpans(0, name.length(), BackgroundColorSpan.class).length == 1;
    }

    @Test
    public void searchHighlightsTheWordAndBackClosesItFirst() {
        FSExplorerActivity activity = open(root.getPath(), false);
        View bar = activity.getSupportActionBar().getCustomView();
        EditText box = bar.findViewById(R.id.fseSearchBox);
        // The search action swaps the spinner for the search box in the same action bar view.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.searchItem));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.fseSearchLayout).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.fseDirSpinner).getVisibility());

        // "NOTE" matching notes.txt shows that matching ignores case.
        box.setText("NOTE");
        bar.findViewById(R.id.fseSearchButton).performClick();
        assertTrue(highlighted(activity, 2));
        assertFalse(highlighted(activity, 1));

        box.setText("phot");
        // The keyboard's search action runs the search as the button does; the new word moves the
        // highlight from notes.txt to photo.png.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(highlighted(activity, 1));
        assertFalse(highlighted(activity, 2));

        // Back first closes the search and clears the highlight; the activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, bar.findViewById(R.id.fseSearchLayout).getVisibility());
        assertFalse(highlighted(activity, 1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chooserReturnsTheCurrentFolderOnOkAndNothingOnCancel() {
        FSExplorerActivity activity = open(root.getPath(), true);
        // Chooser mode shows the select-folder label.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectFolderTV).getVisibility());
        // OK returns the folder shown as the result data and finishes.
        activity.findViewById(R.id.fseOKButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(root.getPath(), shadowOf(activity).getResultIntent().getDataString());
        assertTrue(activity.isFinishing());

        FSExplorerActivity cancelled = open(root.getPath(), true);
        // Cancel returns RESULT_CANCELED and no data.
        cancelled.findViewById(R.id.fseCancelButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }
}
