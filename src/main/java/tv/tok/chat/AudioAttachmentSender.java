/*
 * Sends a recorded audio message through the XMPP client. When the content has no URL yet, the
 * local file is uploaded first and the returned URL is stored on the content. The message then
 * goes out with that URL and the clip's duration, and the thread blocks until the client's
 * callback answers. The outcome is written to ActionLogger and analytics, and the task either
 * calls complete() or is marked unsuccessful. onSuccess and onFailure set the message status and
 * notify ChatManager2.
 */
package tv.tok.chat;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.onboarding.ActionLogger;
import tv.tok.progress.ProgressTracker;
import tv.tok.user.User;
import tv.tok.util.IoUtils;
import tv.tok.util.ResultFuture;
import tv.tok.xmpp.TokTvClient;

class AudioAttachmentSender extends ChatMessageTask
{
    private Message.Content.AudioContent content;


    AudioAttachmentSender(Context context, Chat chat, Message message)
    {
        super(context, chat, message);
        content = (Message.Content.AudioContent)this.message.getContent();
    }

    
    @Override
    protected void execute(ProgressTracker progressTracker)
        throws InterruptedException
    {
        TokTvClient xmppClient = TokTvClient.getInstance();
        // The task stays registered with the client only while the send runs; the finally block
        // unregisters it even when sendAudio throws InterruptedException.
        xmppClient.register(this);

        try {
            sendAudio(xmppClient, progressTracker);
        }
        finally {
            xmppClient.unregister(this);
        }
    }

    
    private void sendAudio(TokTvClient xmppClient, ProgressTracker progressTracker)
        throws InterruptedException
    {
        // Group chats are addressed by group JID and one-to-one chats by the contact's username,
        // and only a one-to-one chat can name a bot for analytics.
        boolean groupChat = Chat.Type.GROUP.equals(chat.getType());
        boolean success = false;
        try {
            // A content that already carries a URL, for example one set by an earlier run of this
            // task, skips the upload and only sends the message.
            if (content.getUrl() == null) {
                // Upload audio attachment on server
                File file = new File(content.getFilePath());
                FileInputStream input = null;
                String url = null;
                try {
                    input = new FileInputStream(file);
                    // Progress is 1 before the upload, runs through a sub-tracker created for 1 to
                    // 95 during it, is set to 95 before the XMPP send and to 100 once the send is
                    // acknowledged.
                    progressTracker.setProgress(1);
                    
                    url = FileUploader.uploadStream(input, file.length(), file.getName(),
                        content.getMimeType(), progressTracker.createSubTracker(1, 95));
                }
                finally {
                    // The stream is closed even if the upload throws; that exception then reaches
                    // the generic catch and the send counts as failed.
                    IoUtils.closeQuietly(input);
                }
                // The URL is stored and ChatManager2 is told of the change before sending, so the
                // uploaded URL is published even if the send fails afterwards.
                content.setUrl(url);
                ChatManager2.notifyMessageUpdated(context, message);
            }
            progressTracker.setProgress(95);
            
            final ResultFuture<Void> result = new ResultFuture<Void>();
            String recipientJid = groupChat ? chat.getGroupJid() : chat.getUser().getUsername();
            xmppClient.sendAudioMessage(message.getId(), recipientJid, groupChat, content.getUrl(),
                "audio/mp4", content.getDuration(), new TokTvClient.LogCallback() {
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
            // Blocks until the callback fills the future; an incomplete future or a delivered
            // error both become an exception that carries that error as its cause.
            result.await();
            if (result.isCompleted() == false || result.isSuccessful() == false)
                throw new Exception("Unable to send audio attachment", (Throwable)result.getError());
            
            progressTracker.setProgress(100);
            success = true;
        }
        catch (InterruptedException e) {
            // Interruption resets progress to 0 and propagates, so neither the analytics below nor
            // complete() or setSuccess(false) run.
            progressTracker.setProgress(0);
            throw e;
        }
        catch (Exception e) {
            // Any other failure, upload errors included, is only logged here; success stays false
            // and is reported below.
            Log.e(TokTvConfig.logTag, "Unable to upload audio attachment", e);
        }

        String botUsername = null;
        if (groupChat == false) {
            User contact = chat.getUser();
            if (contact.isBot())
                botUsername = contact.getUsername();
        }

        // On success the bot or plain send action is logged, a Social PTT event with value 1 is
        // tracked and complete() is called; on failure the same event carries 0 and
        // setSuccess(false) is called.
        if (success) {
            if (botUsername != null) {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT_TO_BOT);
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            else {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "PTT", 1L);
            complete();
        }
        else {
            if (botUsername != null) {
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "PTT", 0L);
            setSuccess(false);
        }
    }
    
    
    @Override
    protected void onSuccess()
    {
        // Marks the message delivered and restamps its date with the time the send finished before
        // notifying ChatManager2.
        message.setStatus(Message.Status.OK);
        message.setDate(new Date());
        ChatManager2.notifyMessageSent(context, message);
    }

    
    @Override
    protected void onFailure()
    {
        // Marks the message as errored before it is reported through the failure notification.
        message.setStatus(Message.Status.ERROR);
        ChatManager2.notifyMessageFailed(context, message);
    }
        
}
