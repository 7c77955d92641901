/*
 * Browses the device file system one directory at a time, either as a plain viewer or, when
 * started as a chooser, to return the picked folder's path to the caller. Each opened directory
 * becomes a new ListView pushed onto a ViewAnimator, so the top child is the current directory,
 * and its adapter is what sorting, search emphasis and back navigation act on. updateDir builds
 * that list, refreshes the ancestor spinner and queues the adapter for a background thread that
 * fills in icons and posts redraws to the UI thread. Files are opened or shared through other
 * apps, and a count of those opens is kept in shared preferences.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog.FFileOperationDialog;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog.FSortDialog;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderutil.ExplorerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements Runnable so that the activity itself is the body of each thumbnail loader thread
 * started by loadThumbnailsAsynchronously.
 */
public class FSExplorerActivity extends AppCompatActivity implements Runnable {
    private static final String LOG_TAG = FSExplorerActivity.class.getName();
    private static final int REQUEST_OPEN_FILE = 1;
    private static final int REQUEST_SHARE_FILE = 2;
    private static final int REQUEST_GET_AD_FREE = 3;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String initPath = "/";
    private boolean isChooser = false;
    private boolean isFailedOpenFile = false;
    private ViewAnimator dirViewStacks;
    private LinearLayout buttonsLayout;
    private TextView noFilesMessageTV, selectFolderTV;
    private Button okButton, cancelButton;
    /**
     * The directory whose list is on top of the stack; the OK button returns its absolute path.
     */
    private File currentDir;
    private Thread loadThumbnailsThread;
    /**
     * Hands adapters from the UI thread to loader threads; it is a concurrent queue because adds
     * and polls happen on different threads.
     */
    private final Queue<ExplorerListArrayAdapter> thumbnailAdapters = new ConcurrentLinkedQueue<>();
    private EditText searchBox;
    private ImageButton searchButton;
    private FrameLayout searchLayout;
    private Spinner spinner;
    /**
     * True while the search box replaces the spinner; onCreateOptionsMenu then hides the search
     * item.
     */
    boolean isHideOptionsMenu = false;
    /**
     * Each toggle flips on every pick of its sort option, so the first size sort puts the biggest
     * first and the next one the smallest first. Neither toggle is reset when the directory
     * changes.
     */
    boolean isSortedByLastModified = false;
    boolean isSortedBySize = false;
    /**
     * True while another app is showing or sharing a file for this activity, so onUserLeaveHint
     * does not end the process.
     */
    private boolean isViewingFile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explorer);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Chooser mode shows the prompt and the OK and Cancel buttons. Without the path extra, or
        // when that path does not exist, browsing starts at the root.
        isChooser = getIntent().getBooleanExtra(FolderConfig.Key.FSE_IS_CHOOSER_KEY, false);
        initPath = getIntent().getStringExtra(FolderConfig.Key.FSE_FOLDER_PATH_KEY);
        if (initPath == null) {
            initPath = "/";
        }

        if (!(new File(initPath).exists())) {
            initPath = "/";
        }

        //initializes views
        dirViewStacks = findViewById(R.id.dirViewAnimator);
        noFilesMessageTV = findViewById(R.id.noFilesMsgTV);
        selectFolderTV = findViewById(R.id.selectFolderTV);
        buttonsLayout = findViewById(R.id.fseButtonLayout);
        okButton = findViewById(R.id.fseOKButton);
        cancelButton = findViewById(R.id.fseCancelButton);
        selectFolderTV.setVisibility(isChooser ? View.VISIBLE : View.GONE);
        buttonsLayout.setVisibility(isChooser ? View.VISIBLE : View.GONE);

        setActionBar();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns the directory now on top as the result data, as a plain path parsed into
                // a Uri rather than a file URI.
                intent.setData(Uri.parse(currentDir.getAbsolutePath()));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // Builds the first list; updateDir itself falls back to the root if the directory vanished
        // after the check above.
        currentDir = new File(initPath);
        updateDir(currentDir);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces the title with a custom view that holds the path spinner and the search layout.
     * onCreate calls this before updateDir, which reads and toggles these views, so that order
     * must be kept.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        //Generates custom action bar layouts
        View actionBarLayout = getLayoutInflater().inflate(R.layout.explorer_actionbar_views, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        searchLayout = actionBarLayout.findViewById(R.id.fseSearchLayout);
        searchBox = actionBarLayout.findViewById(R.id.fseSearchBox);
        searchButton = actionBarLayout.findViewById(R.id.fseSearchButton);
        spinner = actionBarLayout.findViewById(R.id.fseDirSpinner);

        //Implements onCliCkListener and onEditorActionListener for searchbox widget
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //sets a word to be emphasize at list item
                if (getCurrentAdapter() != null) {
                    getCurrentAdapter().setEmphasisWord(searchBox.getText().toString());
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //sets a word to be emphasize at list item
                if (getCurrentAdapter() != null) {
                    getCurrentAdapter().setEmphasisWord(searchBox.getText().toString());
                }
                // Returning false leaves the editor action to the default keyboard handling.
                return false;
            }
        });

        getSupportActionBar().setCustomView(actionBarLayout, params);
    }

    /**
     * Pushes a new list for the given directory onto the stack. Callers that jump sideways clear
     * the stack first, and openDir calls showNext afterwards to display the new list.
     */
    private void updateDir(File currentDir) {
        //checks if the path in param exists or not
        if (!currentDir.exists()) {
            // A missing path falls back to the root and also updates the field, so later
            // navigation starts from there.
            this.currentDir = new File("/");
            updateDir(this.currentDir);
            return;
        }

        //rollbacks or hide search layout, sorts items by last modified
        if (searchLayout.getVisibility() == View.VISIBLE) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // The search box closes here on every directory change; if it was open, the toggle just
        // above hid the keyboard that opening search had shown.
        searchLayout.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        // Clears the emphasis on the list being left, while it is still the top of the stack.
        if (getCurrentAdapter() != null) {
            getCurrentAdapter().setEmphasisWord("");
        }
        isHideOptionsMenu = false;
        supportInvalidateOptionsMenu();

        //generates items from files in the current folder
        File[] files = currentDir.listFiles();
        List<ExplorerItem> items = new ArrayList<>();
        // listFiles gives null when the path is not a directory or cannot be read, which shows the
        // empty message. An empty directory gives an empty array and keeps the message hidden.
        noFilesMessageTV.setVisibility(files != null ? View.GONE : View.VISIBLE);
        if (files != null) {
            for (File f : files) {
                ExplorerItem item = new ExplorerItem(
                        f.getName(), f.getAbsolutePath(), f.lastModified());
                // Folders are marked as non-files and get no size; only files record their length.
                if (f.isDirectory()) {
                    item.isFile = false;
                } else {
                    item.size = f.length();
                }
                items.add(item);
            }
        }
        // The list starts in the reverse of the LastModified order. Because the toggle starts
        // false, the first last-modified pick from the sort dialog applies newest first.
        Collections.sort(items, new LastModified());
        Collections.reverse(items);

        //updates list view
        final ExplorerListArrayAdapter adapter = new ExplorerListArrayAdapter(
                this, R.layout.fs_explorer_list_item, items);
        final ListView listView = new ListView(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up through the list's adapter, so the click goes to whatever item
                // sits at that position after any re-sort.
                File file = new File(
                        ((ExplorerItem) parent.getAdapter().getItem(position)).path);
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    openFile(file);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(
                    AdapterView<?> parent, View view, int position, long id) {
                final ExplorerItem item = (ExplorerItem) parent.getAdapter().getItem(position);
                // Only files get the operation dialog. Long presses on folders are still consumed
                // by returning true, so no ordinary click follows them.
                if (item.isFile) {
                    final FFileOperationDialog dialog = new FFileOperationDialog();
                    dialog.setOnItemClickListener(
                            new FFileOperationDialog.OnItemClickListener() {
                                @Override
                                public void onShareClicked() {
                                    shareFile(item.path);
                                }
                            });
                    dialog.show(getSupportFragmentManager(), FFileOperationDialog.class.getName());
                }
                return true;
            }
        });

        listView.setAdapter(adapter);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updatePathsSpinner(currentDir);
        // Pushed on top of the stack; openDir then calls showNext to display it, while after a
        // stack clear it is the only child.
        dirViewStacks.addView(listView);
        // Started once the list is on the stack, so the loader fills this list's icons.
        loadThumbnailsAsynchronously();
    }

    /**
     * runs the thumbnail loading thread
     */
    private void loadThumbnailsAsynchronously() {
        // Taken here on the UI thread; each loader thread takes one list, so none reads the views.
        thumbnailAdapters.add(getCurrentAdapter());
        // A new thread is started for each directory, and earlier loaders keep working on the
        // lists they took.
        loadThumbnailsThread = new Thread(this);
        loadThumbnailsThread.start();
    }

    /**
     * Fills in icons for the items of a list that loadThumbnailsAsynchronously queued, posting a
     * redraw after each one so icons appear one by one.
     */
    @Override
    public void run() {
        // Each run takes one adapter; a thread that finds the queue empty does nothing.
        ExplorerListArrayAdapter adapter = thumbnailAdapters.poll();
        if (adapter != null) {
            // Icons are written into the item objects off the UI thread. Each posted
            // notifyDataSetChanged makes the list redraw with whatever icons are set by then.
            for (final ExplorerItem item : adapter.getItems()) {
                if (item.isFile) {
                    item.icon = getIconFromFilePath(item.path);
                } else {
                    // Folders get the stock folder drawable; only files are classified by type.
                    item.icon = getResources().getDrawable(R.drawable.icon_folder);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Returns icon drawable of specific file accessed from the path
     *
     * @param filePath path of the file
     * @return icon drawable
     */
    private Drawable getIconFromFilePath(String filePath) {
        Drawable icon = null;
        // Images and videos get a scaled preview, and every other type uses ExplorerUtil's icon
        // for the path.
        switch (ExplorerUtil.getFileTypeFromPath(filePath)) {
            case IMAGE:
                icon = getImageThumbnail(filePath);
                break;
            case VIDEO:
                icon = getVideoThumbnail(filePath);
                break;
            default:
                icon = ExplorerUtil.getFileIconFromPath(this, filePath);
                break;
        }
        return icon;
    }

    private Drawable getImageThumbnail(String filePath) {
        /* Gets thumbnail using MediaStore */
        ContentResolver cr = getContentResolver();
        // Looks the image up in the external MediaStore by its file path, so the system's existing
        // thumbnail can be reused.
        Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.DATA + " = ?",
                new String[]{filePath},
                null
        );
        if (cur != null && cur.moveToFirst()) {
            long imageID = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
            // The MINI_KIND thumbnail is then center-cropped to 96 by 96 pixels by
            // extractThumbnail.
            Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
            cur.close();
            if (bmp != null) {
                return new BitmapDrawable(ThumbnailUtils.extractThumbnail(bmp, 96, 96)).getCurrent();
            }
        }
        if (cur != null) {
            cur.close();
        }

        /* If thumbnail can not get from MediaStore, loads bitmap from the file */
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        // The sample factor brings the decoded image near 96 pixels. A 4000 by 3000 photo gives
        // max(41 + 1, 31 + 1) = 42, which the decoder rounds down to the power of two 32. That
        // yields roughly 125 by 94 pixels before the 96 by 96 crop.
        int scale = Math.max(opt.outWidth / 96 + 1, opt.outHeight / 96 + 1);
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = scale;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
        if (bmp != null) {
            return new BitmapDrawable(ThumbnailUtils.extractThumbnail(bmp, 96, 96)).getCurrent();
        }
        // Images that cannot be decoded show the generic icon for the path.
        return ExplorerUtil.getFileIconFromPath(this, filePath);
    }

    private Drawable getVideoThumbnail(String filePath) {
        /* Gets thumbnail using ThumbnailUtils */
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
        // The MICRO_KIND video frame is used as it is, without the crop applied to images.
        if (bmp != null) {
            return new BitmapDrawable(bmp).getCurrent();
        }
        return ExplorerUtil.getFileIconFromPath(this, filePath);
    }

    /**
     * updates spinner which shows current folder tree
     *
     * @param dir current directory
     */
    private void updatePathsSpinner(File dir) {
        // Walks up the parents and inserts each at the front, so /sdcard/Download yields /,
        // /sdcard, /sdcard/Download, with the current directory last.
        ArrayList<String> paths = new ArrayList<String>();
        for (File f = dir; f != null; f = f.getParentFile()) {
            paths.add(0, f.getAbsolutePath());
        }
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, paths);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String path = spinnerAdapter.getItem(position);
                // Ignores a selection of the path already shown, which includes the setSelection
                // below reporting the current directory.
                if (!path.equals(currentDir.getAbsolutePath())) {
                    // A jump to an ancestor discards every list and builds a single one. Back
                    // navigation from there rebuilds parents instead of popping saved lists.
                    dirViewStacks.removeAllViews();
                    currentDir = new File(path);
                    updateDir(currentDir);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setAdapter(spinnerAdapter);
        // Selects the last entry, which is the current directory.
        spinner.setSelection(paths.size() - 1);
    }

    /**
     * updateDir pushes the new list, and showNext then moves the animator onto it.
     */
    private void openDir(File path) {
        currentDir = path;
        updateDir(currentDir);
        dirViewStacks.showNext();
    }

    private void openFile(File f) {
        final String path = f.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from ExplorerUtil for the path, and the file is passed as a file
        // URI.
        intent.setDataAndType(Uri.fromFile(f), ExplorerUtil.getMIMETypeFromPath(path));
        try {
            startActivityForResult(intent, REQUEST_OPEN_FILE);
        } catch (ActivityNotFoundException anfe) {
            isFailedOpenFile = true;
            intent.setDataAndType(Uri.fromFile(f), "*/*");
            startActivityForResult(intent, REQUEST_OPEN_FILE);
        }
        // Marks that another app now shows the file; onUserLeaveHint checks this flag and
        // onActivityResult clears it.
        isViewingFile = true;
    }

    private ExplorerListArrayAdapter getCurrentAdapter() {
        // The top of the stack is the last child. On an empty animator getChildAt(-1) returns
        // null, which gives a null adapter.
        ListView listView = (ListView) dirViewStacks.getChildAt(dirViewStacks.getChildCount() - 1);
        return listView == null ? null : (ExplorerListArrayAdapter) listView.getAdapter();
    }

    private void showSortDialog() {
        // Each option calls a sort method that acts on the current list only.
        final FSortDialog dialog = FSortDialog.newInstance();
        dialog.setOnSortItemClickListener(new FSortDialog.OnSortItemClickListener() {

            @Override
            public void onSizeClicked() {
                sortBySize();
            }

            @Override
            public void onNameZtoAClicked() {
                sortByNameZtoA();
            }

            @Override
            public void onNameAtoZClicked() {
                sortByNameAtoZ();
            }

            @Override
            public void onLastModifiedClicked() {
                sortByLastModified();
            }
        });
        dialog.show(getSupportFragmentManager(), FSortDialog.class.getName());
    }

    private void sortByNameAtoZ() {
        if (getCurrentAdapter() != null) {
            getCurrentAdapter().sortByNameAtoZ();
        }
    }

    private void sortByNameZtoA() {
        if (getCurrentAdapter() != null) {
            getCurrentAdapter().sortByNameZtoA();
        }
    }

    private void sortBySize() {
        if (getCurrentAdapter() != null) {
            if (isSortedBySize) {
                getCurrentAdapter().sortBySizeFromSmallest();
            } else {
                getCurrentAdapter().sortBySizeFromBiggest();
            }
        }
        // The flag flips even when no list is shown, so the next pick still alternates.
        isSortedBySize = !isSortedBySize;
    }

    private void sortByLastModified() {
        if (getCurrentAdapter() != null) {
            if (isSortedByLastModified) {
                getCurrentAdapter().sortByLastModifiedFromOldest();
            } else {
                getCurrentAdapter().sortByLastModifiedFromNewest();
            }
        }
        isSortedByLastModified = !isSortedByLastModified;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search box and clears its emphasis without leaving the directory.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            isHideOptionsMenu = false;
            supportInvalidateOptionsMenu();
            getCurrentAdapter().setEmphasisWord("");
        } else {
            // Going up works until the root, whose getParent is null. There, back falls through to
            // the default behaviour, which finishes the activity.
            if (currentDir.getParent() != null) {
                currentDir = currentDir.getParentFile();
                if (dirViewStacks.getChildCount() != 0) {
                    // Pops the current list; the list underneath was built when its directory was
                    // opened and is not read again.
                    dirViewStacks.removeViewAt(dirViewStacks.getChildCount() - 1);
                    // The stack empties when the spinner had reduced it to one list. For example,
                    // after jumping to /sdcard, back removes that list and builds a fresh one for
                    // /.
                    if (dirViewStacks.getChildCount() == 0) {
                        updateDir(currentDir);
                    }
                    updatePathsSpinner(currentDir);
                } else {
                    updateDir(currentDir);
                }
                // Hides any empty message shown for the directory that was just left.
                noFilesMessageTV.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void shareFile(String path) {
        // Shares a single file through ACTION_SEND_MULTIPLE, with a one-element stream list and a
        // wildcard type.
        final Uri uri = Uri.fromFile(new File(path));
        final ArrayList<Uri> uriArray = new ArrayList<Uri>();
        uriArray.add(uri);
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uriArray);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_SHARE_FILE);
        isViewingFile = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the results of opening or sharing a file touch the counter. The viewing flag is
        // cleared so that leaving the app can end the process again.
        if (requestCode == REQUEST_OPEN_FILE || requestCode == REQUEST_SHARE_FILE) {
            isViewingFile = false;
            // The count of successful opens and shares is kept across launches in the default
            // shared preferences; a failed open leaves it unchanged.
            long count = prefs.getLong(FolderConfig.Key.OPEN_FILE_COUNT_KEY, 0);
            boolean isShowAd = false;
            if (!isFailedOpenFile) {
                count++;
                prefsEditor.putLong(FolderConfig.Key.OPEN_FILE_COUNT_KEY, count);
                // commit writes the new count synchronously before it is tested below.
                prefsEditor.commit();
                // True on every fourth counted open: a stored 7 becomes 8, and 8 % 4 is 0.
                isShowAd = count % 4 == 0;
            }

            boolean shouldRequest = count % 17 == 0;
            if (!isShowAd && shouldRequest) {

            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.explorer, menu);
        // The search item is hidden while the search box is open.
        if (isHideOptionsMenu) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.searchItem) {
                    menu.getItem(i).setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortItem:
                showSortDialog();
                break;
            case R.id.searchItem:
                // Swaps the spinner for the search box and rebuilds the menu; both updateDir and
                // back undo this.
                spinner.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                isHideOptionsMenu = true;
                supportInvalidateOptionsMenu();

                searchBox.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchBox, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserLeaveHint() {
        // The first leave hint after a fallback open only clears the flag.
        if (isFailedOpenFile) {
            isFailedOpenFile = false;
        } else if (!isChooser && !isViewingFile) {
            // Outside chooser mode, leaving while no file is open in another app kills the app's
            // whole process, not just this activity.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_CANCELED);
    }
}
