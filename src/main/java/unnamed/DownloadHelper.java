/*
 * Finds an installed downloader app among DOWNLOADERS and sends it a view intent carrying the URL,
 * MIME type, title and file name. openInDownloader and enqueue share one path, and both return
 * false instead of throwing when no app takes the intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Hands downloads to the 1DM download manager app. */
public final class DownloadHelper {
    /** 1DM's packages: the free app first, then its other editions. */
    public static final String[] DOWNLOADERS = {"idm.internet.download.manager",
            "idm.internet.download.manager.plus", "idm.internet.download.manager.adm.lite"};

    private DownloadHelper() {
    }

    /** The package of the first installed 1DM edition, or null. */
    public static String findDownloader(Context context) {
        // Array order decides: with two editions installed, the one listed first wins.
        for (String pkg : DOWNLOADERS) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // the return means it is installed.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next edition
            }
        }
        return null;
    }

    /**
     * Asks 1DM to download {@code url} as {@code fileName}; {@code mime} null means video.
     * {@code defaults} is the compiled default-arguments mask: the remaining options keep their
     * defaults. False when no 1DM can take it.
     */
    public static boolean enqueue(Context context, String url, String fileName, String title, String mime,
            int defaults) {
        String pkg = findDownloader(context);
        if (pkg == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(url), mime == null ? "video/*" : mime)
                .setPackage(pkg)
                .putExtra("title", title)
                .putExtra("filename", fileName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Hands a playlist that the local proxy serves to 1DM, which saves the stream as a file. */
    public static boolean openInDownloader(Context context, String localUrl, String fileName, String title,
            String mime, int defaults) {
        return enqueue(context, localUrl, fileName, title, mime, defaults);
    }
}
