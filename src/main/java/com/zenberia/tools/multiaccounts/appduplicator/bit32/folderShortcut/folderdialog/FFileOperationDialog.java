/*
 * A one-row dialog for a long-pressed file whose single row, Share, calls the listener's
 * onShareClicked. The row is drawn by FSortDialog's shared icon-and-text adapter, so it looks like
 * the explorer's rows.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.IconTextListItem;

import java.util.Collections;

/**
 * The operations offered on a long-pressed file: Share.
 */
public class FFileOperationDialog extends DialogFragment {
    public interface OnItemClickListener {
        void onShareClicked();
    }

    /**
     * Set by the caller after creation. When none is set, a tap only closes the dialog.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IconTextListItem share = new IconTextListItem(getString(R.string.share), android.R.drawable.ic_menu_share);
        return new AlertDialog.Builder(getActivity())
                .setAdapter(FSortDialog.iconTextAdapter(getActivity(), Collections.singletonList(share)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onShareClicked();
                                }
                            }
                        })
                .create();
    }
}
