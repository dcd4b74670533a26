/*
 * Downloads a picture attachment from its URL into a pictures directory from TokTvConfig and
 * registers the file with the media scanner. Progress follows the download, then the bitmap check,
 * the scan and the content update, with an interruption check after each step. On success the
 * content's URI, width, height and orientation are replaced with those of the saved copy. If any
 * step fails, the file is deleted. onSuccess and onFailure set the message status and notify
 * ChatManager2.
 */
package tv.tok.chat;

import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import tv.tok.TokTvConfig;
import tv.tok.net.HttpClient;
import tv.tok.permission.PermissionManager;
import tv.tok.progress.ProgressTracker;
import tv.tok.util.IoUtils;
import tv.tok.util.PictureInfo;
import tv.tok.util.ResultFuture;

class SavePictureAttachment extends ChatMessageTask
{
    private Message.Content.PictureContent content;

    
    SavePictureAttachment(Context context, Chat chat, Message message)
    {
        super(context, chat, message);
        content = (Message.Content.PictureContent)this.message.getContent();
    }
    
    
    @Override
    protected void execute(ProgressTracker progressTracker)
        throws InterruptedException
    {
        final String RESOURCE = "picture attachment";
        
        String url = content.getUrl();
        // Without a URL there is nothing to download, and without storage permission nothing can
        // be written; both cases fail and return without calling complete().
        if (url == null) {
            setSuccess(false);
            return;
        }
        
        // Check permissions
        if (PermissionManager.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
            setSuccess(false);
            return;
        }
        
        File pictureDir = TokTvConfig.getPicturesDir(true);
        // The file is named after the current time in milliseconds, with a .jpg suffix whatever
        // format is downloaded.
        final File file = new File(pictureDir, System.currentTimeMillis() + ".jpg");
        
        InputStream input = null;
        OutputStream output = null;
        boolean saved = false;
        try {
            // Download attachment
            HttpClient.RequestOptions options = new HttpClient.RequestOptions();
            // The response is streamed rather than cached, so the body is copied to disk in 1 KB
            // chunks.
            options.cacheResponse = false;
            options.streamResponse = true;
            HttpClient.HttpResponse resp = HttpClient.request(context, url, options);
            input = resp.getInputStream();
            output = new FileOutputStream(file);
            int responseLength = resp.getContentLength();
            int totalBytesRead = 0;
            
            // Each chunk sets the sub-tracker to the downloaded percentage, for example 512 of
            // 2048 bytes gives 25. When the content length is not positive, no intermediate
            // progress is reported.
            ProgressTracker pictureProgress = progressTracker.createSubTracker(5, 95);
            byte[] buffer = new byte[1024];
            for (;;) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1)
                    break;
                // Checked after each read, so a cancellation stops the copy within one chunk, and
                // the finally block deletes the partial file.
                checkInterrupted();
                output.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
                if (responseLength > 0)
                    pictureProgress.setProgress(Math.round(totalBytesRead * 100.0F / responseLength));
            }
            // Both streams are closed before decoding so the whole file is on disk. They are then
            // set to null so the finally block has nothing left to close.
            IoUtils.closeQuietly(input);
            input = null;
            IoUtils.closeQuietly(output);
            output = null;
            progressTracker.setProgress(95);
            checkInterrupted();

            // Check to make sure picture is at least one pixel big to prove that what
            // we downloaded is a valid picture
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Only the bounds are decoded, so no pixels are allocated; a file that is not an image
            // leaves them below 1 and fails the task.
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (opts.outWidth < 1 || opts.outHeight < 1)
                throw new Exception("downloaded " + RESOURCE + " file is not a valid " +
                    "bitmap: " + url);
            progressTracker.setProgress(96);
            checkInterrupted();
            
            // Insert picture into MediaStore and scan for new content
            final ResultFuture<Uri> result = new ResultFuture<Uri>();
            MediaScannerConnection.scanFile(
                context, new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The ResultFuture carries the asynchronous scan result back to this
                        // thread, and a null URI is turned into an error.
                        if (uri != null)
                            result.setResult(uri);
                        else
                            result.setError(new Exception("MediaScanner failure (returned URI is null)"));
                    }
                });
            result.await();
            // A future that never completed holds no error, so a generic exception is thrown in
            // that case.
            if (result.isCompleted() == false || result.isSuccessful() == false) {
                Exception exception = (Exception)result.getError();
                if (exception != null)
                    throw exception;
                throw new Exception("MediaScanner unknown failure");
            }
            Uri uri = result.getResult();
            if (uri == null)
                throw new Exception("MediaScanner unknown failure");

            progressTracker.setProgress(97);
            checkInterrupted();

            // Update picture attachment content
            PictureInfo.PictureDetails details = PictureInfo.getPictureDetails(context, uri);
            content.setUri(uri.toString());
            content.setWidth(
                details != null ? details.width : opts.outWidth);
            content.setHeight(
                details != null ? details.height : opts.outHeight);
            content.setOrientation(
                details != null ? details.orientation : 0);
            progressTracker.setProgress(100);
            checkInterrupted();
            // The file is kept only once every step has succeeded.
            saved = true;
        }
        catch (InterruptedException e) {
            // Interruption marks the task failed and propagates without calling complete(); the
            // finally block still deletes the partial file.
            setSuccess(false);
            throw e;
        }
        catch (Exception e) {
            // Other failures are logged and marked unsuccessful, and execution then continues to
            // complete() below.
            Log.e(TokTvConfig.logTag, "Unable to download and save " + RESOURCE, e);
            setSuccess(false);
        }
        finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            // The downloaded file is kept only once it has been added to the gallery
            if (!saved)
                file.delete();
        }
        
        // Reached after success and after a caught failure alike; in the latter case
        // setSuccess(false) has already been called.
        complete();
    }

    
    @Override
    protected void onSuccess()
    {
        // Marks the message OK and sends the attachment-saved notification; the message date is
        // left unchanged.
        message.setStatus(Message.Status.OK);
        ChatManager2.notifyAttachmentSaved(context, message);
    }

    
    @Override
    protected void onFailure()
    {
        message.setStatus(Message.Status.ERROR);
        ChatManager2.notifyMessageFailed(context, message);
    }
    

    /**
     * Uses isInterrupted, which leaves the interrupt flag set, so later blocking calls on this
     * thread still see it.
     */
    private void checkInterrupted()
        throws InterruptedException
    {
        if (Thread.currentThread().isInterrupted())
            throw new InterruptedException();
    }
}
