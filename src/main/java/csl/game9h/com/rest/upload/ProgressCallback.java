/*
 * Receives upload progress as bytes written, total length and a whole-number percentage.
 */
package csl.game9h.com.rest.upload;

public interface ProgressCallback {
    void onProgress(long bytesWritten, long contentLength, int percentage);
}
