/*
 * A request body that streams a file from disk and reports progress after each chunk it writes.
 */
package csl.game9h.com.rest.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, int percentage);
    }

    private final File file;
    private final ProgressListener listener;
    private final String mediaType;

    public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {
        if (file == null) {
            throw new NullPointerException("File can not be null");
        }
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // Read again on each call, so the length reflects the file as it is at that moment.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        Source source = null;
        try {

            source = Okio.source(file);
            long total = 0;
            long read;
            // Copy the file in 2 KB chunks and report progress after each one
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                // For a 5000-byte file the reads are 2048, 2048 and 904 bytes, giving percentages
                // 40, 81 and 100. For an empty file the first read returns -1 and no callback is
                // made.
                total += read;
                sink.flush();

                if (listener != null) {
                    long length = contentLength();
                    listener.onProgress(total, length, (int)(total * 100 / length));
                }
            }
        } finally {
            // source is still null if opening the file failed; closeQuietly skips a null and
            // swallows errors from close.
            Util.closeQuietly(source);
        }
    }
}
