/*
 * Scans one file path through a media scanner connection and disconnects once that path's scan
 * completes; connection must be assigned before the connection is opened, since both callbacks use
 * it.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public String path;

    public MediaScanListener(String str) {
        this.path = str;
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        this.connection.scanFile(this.path, null);
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        if (str.equals(this.path)) {
            this.connection.disconnect();
        }
    }
}
