/*
 * Uploads one file as a multipart form field named file to a fixed upload URL and relays write
 * progress to a ProgressCallback. It builds its own OkHttpClient, so the shared client's session
 * headers, cache and retries do not apply.
 */
package csl.game9h.com.rest.upload;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileUploader {

    private final OkHttpClient client;
    private File file;
    private String fileName;
    private ProgressCallback listener;

    public FileUploader(File file, String name, ProgressCallback listener) {
        if (file == null) {
            throw new NullPointerException("File is null!");
        }
        this.file = file;
        this.fileName = name;
        this.listener = listener;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
    }

    /**
     * Runs the request synchronously on the calling thread, so on Android it must not be called
     * from the main thread.
     */
    public String upload() {
        ProgressRequestBody body = new ProgressRequestBody(file, fileName, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, int percentage) {
                // A null listener is allowed; progress reports are then dropped.
                if (listener != null) {
                    listener.onProgress(bytesWritten, contentLength, percentage);
                }
            }
        });


        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .build();

        Request request = new Request.Builder()
                .url("http://files.example:31860/filebase/upload")
                .post(multipartBody)
                .build();

        try {
            // Any HTTP status returns the response text; only an IOException gives null.
            return client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
