/*
 * Works out a file's MIME type from its extension using the platform's MimeTypeMap. From that type
 * it also picks a coarse file kind and the icon for that kind. Each step calls the one before it,
 * so a path maps to a type, then a kind, then an icon.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.folderutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;

/**
 * File kinds, icons and MIME types, all worked out from a path's extension.
 */
public class ExplorerUtil {
    public enum FileType {
        IMAGE, VIDEO, AUDIO, TEXT, OTHER
    }

    /**
     * The MIME type for the file's extension, or any type when the extension is missing or unknown.
     */
    public static String getMIMETypeFromPath(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The extension is lowercased before the lookup, e.g. "photo.JPG" is looked up as "jpg"
        // and gives "image/jpeg".
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "*/*";
    }

    public static FileType getFileTypeFromPath(String path) {
        String type = getMIMETypeFromPath(path);
        if (type.startsWith("image/")) {
            return FileType.IMAGE;
        } else if (type.startsWith("video/")) {
            return FileType.VIDEO;
        } else if (type.startsWith("audio/")) {
            return FileType.AUDIO;
        } else if (type.startsWith("text/")) {
            return FileType.TEXT;
        }
        return FileType.OTHER;
    }

    public static Drawable getFileIconFromPath(Context context, String path) {
        int icon;
        switch (getFileTypeFromPath(path)) {
            case IMAGE:
                icon = R.drawable.icon_image;
                break;
            case VIDEO:
                icon = R.drawable.icon_video;
                break;
            case AUDIO:
                icon = R.drawable.icon_audio;
                break;
            case TEXT:
                icon = R.drawable.icon_text;
                break;
            default:
                icon = R.drawable.icon_file;
                break;
        }
        // Each call loads a new drawable from the chosen resource.
        return ContextCompat.getDrawable(context, icon);
    }
}
