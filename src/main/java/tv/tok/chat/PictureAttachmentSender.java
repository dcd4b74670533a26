/*
 * Sends a picture message through the XMPP client. If the content has no URL, the source image is
 * loaded and shrunk so that neither side exceeds 600 pixels. It is then rotated by its
 * orientation, encoded as JPEG and uploaded, and the URL and uploaded dimensions are written back
 * to the content. The message is sent with that URL, those dimensions and the content's thumbnail,
 * and the thread waits on a ResultFuture for the client's callback. Outcome handling, analytics
 * and the onSuccess/onFailure hooks follow the same pattern as the audio sender.
 */
package tv.tok.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.onboarding.ActionLogger;
import tv.tok.progress.ProgressTracker;
import tv.tok.user.User;
import tv.tok.util.BitmapUtils;
import tv.tok.util.ResultFuture;
import tv.tok.xmpp.TokTvClient;

class PictureAttachmentSender extends ChatMessageTask
{
    private Message.Content.PictureContent content;


    PictureAttachmentSender(Context context, Chat chat, Message message)
    {
        super(context, chat, message);
        content = (Message.Content.PictureContent)this.message.getContent();
    }

    
    @Override
    protected void execute(ProgressTracker progressTracker)
        throws InterruptedException
    {
        TokTvClient xmppClient = TokTvClient.getInstance();
        // Registration is limited to the send itself; the finally block releases it even when
        // sendPicture throws.
        xmppClient.register(this);

        try {
            sendPicture(xmppClient, progressTracker);
        }
        finally {
            xmppClient.unregister(this);
        }
    }

    
    private void sendPicture(TokTvClient xmppClient, ProgressTracker progressTracker)
        throws InterruptedException
    {
        boolean groupChat = Chat.Type.GROUP.equals(chat.getType());
        boolean success = false;
        try {
            // The upload runs only while the content lacks a URL. The uploaded width and height
            // are saved with the URL because downscaling and rotation make them differ from the
            // source values.
            if (content.getUrl() == null) {
                // Upload picture attachment on server
                PictureData pictureData = compressPicture();
                progressTracker.setProgress(1);
                String url = FileUploader.uploadBytes(pictureData.bytes, pictureData.fileName,
                    pictureData.mimeType, progressTracker.createSubTracker(1, 95));
                content.setUrl(url);
                content.setUploadedWidth(pictureData.width);
                content.setUploadedHeight(pictureData.height);
                // Listeners learn of the URL and new dimensions before the send, so these are
                // published even if sending fails.
                ChatManager2.notifyMessageUpdated(context, message);
            }
            progressTracker.setProgress(95);
            
            final ResultFuture<Void> result = new ResultFuture<Void>();
            String recipientJid = groupChat ? chat.getGroupJid() : chat.getUser().getUsername();
            // The dimensions are read back from the content. When the upload was skipped, they are
            // whatever an earlier upload saved there.
            xmppClient.sendPictureMessage(message.getId(), recipientJid, groupChat, content.getUrl(),
                content.getUploadedWidth(), content.getUploadedHeight(), content.getThumbnail(),
                new TokTvClient.LogCallback() {
                    @Override
                    public void onFailure(Object error) {
                        deliverError((Exception)error);
                    }

                    @Override
                    public void onSuccess(Object value) {
                        deliverResult((Void)value);
                    }

                    public void deliverResult(Void v) {
                        result.setResult(v);
                    }

                    public void deliverError(Exception e) {
                        result.setError(e);
                    }
                });
            // Blocks until the callback completes the future; an incomplete future or a delivered
            // error becomes an exception with that error as its cause.
            result.await();
            if (result.isCompleted() == false || result.isSuccessful() == false)
                throw new Exception("Unable to send picture attachment", (Throwable)result.getError());
            
            progressTracker.setProgress(100);
            success = true;
        }
        catch (InterruptedException e) {
            // Interruption resets progress to 0 and propagates, skipping the analytics and the
            // final complete() or setSuccess(false).
            progressTracker.setProgress(0);
            throw e;
        }
        catch (Exception e) {
            Log.e(TokTvConfig.logTag, "Unable to upload picture attachment", e);
        }

        String botUsername = null;
        if (groupChat == false) {
            User contact = chat.getUser();
            if (contact.isBot())
                botUsername = contact.getUsername();
        }

        // Success logs the bot or plain send action, tracks a Social Photo event with value 1 and
        // calls complete(); failure tracks that event with value 0 and calls setSuccess(false).
        if (success) {
            if (botUsername != null) {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT_TO_BOT);
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            else {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Photo", 1L);
            complete();
        }
        else {
            if (botUsername != null) {
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Photo", 0L);
            setSuccess(false);
        }
    }
    
    
    @Override
    protected void onSuccess()
    {
        // Marks the message delivered and stamps it with the time the send finished.
        message.setStatus(Message.Status.OK);
        message.setDate(new Date());
        ChatManager2.notifyMessageSent(context, message);
    }

    
    @Override
    protected void onFailure()
    {
        message.setStatus(Message.Status.ERROR);
        ChatManager2.notifyMessageFailed(context, message);
    }
        
    
    /**
     * Produces the upload payload. For example, a 1200x800 source gives scale min(600/1200,
     * 600/800) = 0.5 and a 600x400 target. A 400x300 source gives scale 1.5, which is above 1, so
     * it keeps 400x300 and is never enlarged.
     */
    private PictureData compressPicture()
        throws Exception
    {
        String contentUri = content.getUri();
        int width = content.getWidth();
        int height = content.getHeight();
        int rotation = content.getOrientation();
        if (rotation % 180 == 0) {
        }
        
        final int MAX_SIZE = 600;
        float scale = Math.min(
            MAX_SIZE / (float)width,
            MAX_SIZE / (float)height);
        if (scale > 1) {
            // Use original picture dimensions
        }
        else {
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }

        // Load picture and adjust size depending on its
        // current dimensions and desired dimensions
        Bitmap bitmap = BitmapUtils.loadSampledBitmap(
            context, Uri.parse(contentUri), width, height);
        // The loaded bitmap can differ from the target size, so it is rescaled exactly here. Any
        // rotation is folded into the same matrix, so only one extra bitmap is created.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (rotation != 0 || bitmapWidth != width || bitmapHeight != height) {
            Matrix matrix = new Matrix();
            if (bitmapWidth != width || bitmapHeight != height)
                matrix.postScale(width / (float)bitmapWidth, height / (float)bitmapHeight);
            // Rotation is applied after scaling, so a 600x400 bitmap with orientation 90 comes out
            // at 400x600. For that reason the width and height are read again from the result.
            if (rotation != 0)
                matrix.postRotate(rotation);
            Bitmap newBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            // createBitmap may return the source object itself when nothing changes, so the source
            // is recycled only when a new bitmap was made.
            if (bitmap != newBitmap)
                bitmap.recycle();
            bitmap = newBitmap;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        // Compress picture
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 80; the bitmap is recycled right afterwards because only the
        // encoded bytes are kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byteArrayOutputStream.close();
        bitmap.recycle();

        // Prepare picture data structure
        PictureData pictureData = new PictureData();
        pictureData.bytes = byteArrayOutputStream.toByteArray();
        pictureData.fileName = "attachment.jpg";
        pictureData.mimeType = "image/jpeg";
        // These are the final, post-rotation dimensions, which sendPicture stores as the uploaded
        // width and height.
        pictureData.width = bitmapWidth;
        pictureData.height = bitmapHeight;
        
        return pictureData;
    }

    
    /**
     * Carries the result of compressPicture: the encoded bytes, the fixed file name and MIME type
     * for the upload, and the size of the encoded image.
     */
    private static class PictureData
    {
        public byte[] bytes;
        public String fileName;
        public String mimeType;
        public int width;
        public int height;
    }
}
