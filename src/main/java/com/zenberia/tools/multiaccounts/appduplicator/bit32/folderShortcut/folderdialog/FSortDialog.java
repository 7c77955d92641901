/*
 * Shows the four sort choices as icon-and-text rows and passes a tap on to the listener. The list
 * itself doesn't sort anything; direction and ordering are left to whoever implements
 * OnSortItemClickListener. iconTextAdapter is package-visible so FFileOperationDialog can draw its
 * rows the same way.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.IconTextListItem;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the sort orders; a tap calls the matching listener method and closes the dialog.
 */
public class FSortDialog extends DialogFragment {
    /**
     * Size and last-modified each have one entry, so whether they sort up or down is the
     * listener's choice; name has one entry for each direction.
     */
    public interface OnSortItemClickListener {
        void onSizeClicked();

        void onNameZtoAClicked();

        void onNameAtoZClicked();

        void onLastModifiedClicked();
    }

    private OnSortItemClickListener listener;

    public static FSortDialog newInstance() {
        return new FSortDialog();
    }

    public void setOnSortItemClickListener(OnSortItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of this list must match the case numbers below (0 size, 1 A to Z, 2 Z to A, 3
        // last modified). Reordering one without the other would call the wrong method.
        List<IconTextListItem> items = Arrays.asList(
                new IconTextListItem(getString(R.string.sort_size), android.R.drawable.ic_menu_sort_by_size),
                new IconTextListItem(getString(R.string.sort_name_a_z), android.R.drawable.ic_menu_sort_alphabetically),
                new IconTextListItem(getString(R.string.sort_name_z_a), android.R.drawable.ic_menu_sort_alphabetically),
                new IconTextListItem(getString(R.string.sort_last_modified), android.R.drawable.ic_menu_recent_history));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sort)
                .setAdapter(iconTextAdapter(getActivity(), items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener a tap does nothing but close the dialog.
                        if (listener == null) {
                            return;
                        }
                        // which is the tapped row's position; any other value falls through and
                        // does nothing.
                        switch (which) {
                            case 0:
                                listener.onSizeClicked();
                                break;
                            case 1:
                                listener.onNameAtoZClicked();
                                break;
                            case 2:
                                listener.onNameZtoAClicked();
                                break;
                            case 3:
                                listener.onLastModifiedClicked();
                                break;
                        }
                    }
                })
                .create();
    }

    /**
     * Rows of icon and text, in the explorer's row layout; the file operation dialog uses it too.
     */
    static ListAdapter iconTextAdapter(Context context, List<IconTextListItem> items) {
        // Reuses the explorer's row layout, filling only the icon and name views; its size view
        // keeps whatever the layout gives it.
        return new ArrayAdapter<IconTextListItem>(context, R.layout.fs_explorer_list_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are overwritten in both views, so no stale icon or text stays.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.fs_explorer_list_item, parent, false);
                IconTextListItem item = getItem(position);
                ((ImageView) row.findViewById(R.id.fseItemIcon)).setImageResource(item.icon);
                ((TextView) row.findViewById(R.id.fseItemName)).setText(item.text);
                return row;
            }
        };
    }
}
