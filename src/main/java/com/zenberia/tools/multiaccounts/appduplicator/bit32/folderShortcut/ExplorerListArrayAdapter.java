/*
 * Binds a folder's ExplorerItem entries to list rows and sorts those rows on request. The
 * constructor keeps the caller's list untouched and gives the ArrayAdapter a copy. The sort
 * methods and the emphasis word both work on that copy, and each of them refreshes the list.
 * getView reads the current emphasis word for every row it draws, so changing the word redraws
 * every name.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of a folder: icon, name with the search word highlighted, and a file's size.
 */
public class ExplorerListArrayAdapter extends ArrayAdapter<ExplorerItem> {
    private final int resource;
    /**
     * This is the caller's list, in the folder's order. The sort methods never touch it, because
     * ArrayAdapter.sort works only on the copy handed to super.
     */
    private final List<ExplorerItem> items;
    /**
     * Stored lowercased so it can be matched against lowercased names; the empty string means no
     * highlight.
     */
    private String emphasisWord = "";

    public ExplorerListArrayAdapter(Context context, int resource, List<ExplorerItem> items) {
        // The rows get their own copy to sort, so the thumbnail loader can walk items meanwhile.
        super(context, resource, new ArrayList<>(items));
        this.resource = resource;
        this.items = items;
    }

    /** The items in the folder's order; sorting reorders only the rows. */
    public List<ExplorerItem> getItems() {
        return items;
    }

    /**
     * Highlights the word, ignoring case, in every name that holds it; "" clears.
     */
    public void setEmphasisWord(String word) {
        // The word must not be null, since toLowerCase is called on it directly. Only the
        // lowercased form is kept.
        emphasisWord = word.toLowerCase();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view in the row is set again below;
        // otherwise a recycled row would keep the old item's icon or size.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ExplorerItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.fseItemIcon)).setImageDrawable(item.icon);

        SpannableString name = new SpannableString(item.name);
        // Only the first match is highlighted. For example, the word "doc" against "MyDocs.txt"
        // gives indexOf on "mydocs.txt" = 2, so the span covers 2 to 5, which is "Doc".
        int start = emphasisWord.isEmpty() ? -1 : item.name.toLowerCase().indexOf(emphasisWord);
        if (start >= 0) {
            name.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.emphasis)),
                    start, start + emphasisWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) row.findViewById(R.id.fseItemName)).setText(name);
        ((TextView) row.findViewById(R.id.fseItemSize)).setText(
                item.isFile ? Formatter.formatShortFileSize(getContext(), item.size) : "");
        return row;
    }

    /**
     * Each sort reorders the adapter's copy through ArrayAdapter.sort, which also notifies the
     * list. Calling it again with the same order leaves the rows as they are.
     */
    public void sortByNameAtoZ() {
        sort(byName);
    }

    public void sortByNameZtoA() {
        sort(Collections.reverseOrder(byName));
    }

    public void sortBySizeFromBiggest() {
        sort(Collections.reverseOrder(bySize));
    }

    public void sortBySizeFromSmallest() {
        sort(bySize);
    }

    /**
     * Newest first is the reverse of whatever order LastModified gives; a new comparator is built
     * on every call.
     */
    public void sortByLastModifiedFromNewest() {
        sort(Collections.reverseOrder(new LastModified()));
    }

    public void sortByLastModifiedFromOldest() {
        sort(new LastModified());
    }

    private final Comparator<ExplorerItem> byName = new Comparator<ExplorerItem>() {
        @Override
        public int compare(ExplorerItem lhs, ExplorerItem rhs) {
            // Case is ignored, so "apple" and "Banana" sort as a, b rather than by character code.
            return lhs.name.compareToIgnoreCase(rhs.name);
        }
    };

    private final Comparator<ExplorerItem> bySize = new Comparator<ExplorerItem>() {
        @Override
        public int compare(ExplorerItem lhs, ExplorerItem rhs) {
            // Long.compare is used rather than subtraction, which could overflow for sizes far
            // apart and turn the sign.
            return Long.compare(lhs.size, rhs.size);
        }
    };
}
