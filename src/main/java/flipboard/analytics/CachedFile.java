/*
 * Describes one cached download by its URL, byte size, content type, image size and local file,
 * and readBytes loads that whole file into memory at once.
 */
package flipboard.analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One downloaded URL as stored in downloadsDir and in the download table. Width and height are
 * -1 unless the file is an image whose size could be read.
 */
public final class CachedFile {
    final String url;
    final long size;
    final String contentType;
    final int width;
    final int height;
    final File file;

    CachedFile(DownloadCache cache, String url, long downloaded, long expires, long size, String contentType, String charset, int width, int height, File file) {
        this.url = url;
        this.size = size;
        this.contentType = contentType;
        this.width = width;
        this.height = height;
        this.file = file;
    }

    public final long getSize() {
        return size;
    }

    public final String getContentType() {
        return contentType;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final byte[] readBytes() throws IOException {
        // The buffer is sized from the file's length at the time of the call, so an empty file
        // gives an empty array without any read.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int n = 0;
            // read may return fewer bytes than asked for, so the loop keeps filling from offset n
            // until the array is full.
            while (n < bytes.length) {
                int read = in.read(bytes, n, bytes.length - n);
                // A stream that ends before the array is full leaves the remaining bytes zero, and
                // the array is still returned at full length.
                if (read < 0) {
                    break;
                }
                n += read;
            }
        } finally {
            // The stream is closed in finally, so it is released even when read throws.
            in.close();
        }
        return bytes;
    }

    @Override
    public final String toString() {
        return url + "," + contentType + "," + size + "," + file;
    }
}
