/*
 * Sends a sound message through the XMPP client by reference. The id, name, URL and category from
 * the content are passed as they are, with no upload and no progress updates. The thread blocks on
 * a ResultFuture until the client's callback answers. Success or failure decides the ActionLogger
 * entry, a Social Sound analytics event with value 1 or 0, and whether complete() or
 * setSuccess(false) is called. onSuccess and onFailure set the message status and notify
 * ChatManager2.
 */
package tv.tok.chat;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.onboarding.ActionLogger;
import tv.tok.progress.ProgressTracker;
import tv.tok.user.User;
import tv.tok.util.ResultFuture;
import tv.tok.xmpp.TokTvClient;

class SoundAttachmentSender extends ChatMessageTask
{
    private Message.Content.SoundContent content;


    SoundAttachmentSender(Context context, Chat chat, Message message)
    {
        super(context, chat, message);
        // The cast fails here, at construction, if the message does not hold SoundContent.
        content = (Message.Content.SoundContent)message.getContent();
    }

    
    @Override
    protected void execute(ProgressTracker progressTracker)
        throws InterruptedException
    {
        TokTvClient xmppClient = TokTvClient.getInstance();
        // The client registration lasts only for the send and is released in the finally block
        // even if sendSound throws.
        xmppClient.register(this);

        try {
            // The progress tracker is not passed on, so this task reports no progress.
            sendSound(xmppClient);
        }
        finally {
            xmppClient.unregister(this);
        }
    }
    
    
    private void sendSound(TokTvClient xmppClient)
        throws InterruptedException
    {
        boolean groupChat = Chat.Type.GROUP.equals(chat.getType());
        boolean success = false;
        try {
            final ResultFuture<Void> result = new ResultFuture<Void>();
            // Group chats are addressed by group JID and one-to-one chats by the contact's
            // username.
            String recipientJid = groupChat ? chat.getGroupJid() : chat.getUser().getUsername();
            xmppClient.sendSoundMessage(message.getId(), recipientJid, groupChat, content.getSoundId(),
                content.getSoundName(), content.getSoundUrl(), content.getSoundCategory(),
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
                throw new Exception("Unable to send sound attachment", (Throwable)result.getError());
            success = true;
        }
        catch (Exception e) {
            Log.w(TokTvConfig.logTag, "Unable to send chat text message", e);
        }
        
        // Only a one-to-one chat with a bot contact yields a bot username; group chats never do.
        String botUsername = null;
        if (groupChat == false) {
            User contact = chat.getUser();
            if (contact.isBot())
                botUsername = contact.getUsername();
        }
        
        // Success logs the bot or plain send action, tracks a Social Sound event with value 1 and
        // calls complete(); failure tracks that event with value 0 and calls setSuccess(false).
        if (success) {
            if (botUsername != null) {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT_TO_BOT);
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            else {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Sound", 1L);
            complete();
        }
        else {
            if (botUsername != null) {
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Sound", 0L);
            setSuccess(false);
        }
    }

    
    @Override
    protected void onSuccess()
    {
        message.setStatus(Message.Status.OK);
        // Restamps the message with the time the send finished before the sent notification.
        message.setDate(new Date());
        ChatManager2.notifyMessageSent(context, message);
    }

    
    @Override
    protected void onFailure()
    {
        message.setStatus(Message.Status.ERROR);
        ChatManager2.notifyMessageFailed(context, message);
    }
}
