// Stand-in for the maker's library com.sysavan.gemorolib (not available): callback of DownloadTask jobs.
package com.sysavan.gemorolib.sync;

import android.graphics.Bitmap;

/** Receives the outcome of a DownloadTask job; called on the download worker thread. */
public interface DownloadListener {

    /** The file was fetched (or already present) and decoded into bmp. */
    void onSucces(Bitmap bmp, String localPath);

    /** The job could not be completed. */
    void failed();
}
