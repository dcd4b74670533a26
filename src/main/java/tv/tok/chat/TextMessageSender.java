/*
 * Sends a plain text message through the XMPP client and blocks on a ResultFuture until the
 * client's callback reports success or an error. The result decides the ActionLogger entry, a
 * Social Text analytics event with value 1 or 0, and whether complete() or setSuccess(false) is
 * called. onSuccess and onFailure then set the message status and notify ChatManager2.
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

class TextMessageSender extends ChatMessageTask
{
    TextMessageSender(Context context, Chat chat, Message message)
    {
        super(context, chat, message);
    }

    
    @Override
    protected void execute(ProgressTracker progressTracker)
        throws InterruptedException
    {
        TokTvClient xmppClient = TokTvClient.getInstance();
        // Registration covers only the send and is released in the finally block whatever sendText
        // does.
        xmppClient.register(this);
        
        try {
            sendText(xmppClient);
        }
        finally {
            xmppClient.unregister(this);
        }
    }

    
    private void sendText(TokTvClient xmppClient)
        throws InterruptedException
    {
        boolean groupChat = Chat.Type.GROUP.equals(chat.getType());
        boolean success = false;
        try {
            final ResultFuture<Void> result = new ResultFuture<Void>();
            // Group chats are addressed by group JID and one-to-one chats by the contact's
            // username.
            String recipientJid = groupChat ? chat.getGroupJid() : chat.getUser().getUsername();
            // The content is cast to TextContent inside the try block, so a message with any other
            // content fails through the generic catch instead of escaping.
            xmppClient.sendTextMessage(message.getId(), recipientJid, groupChat,
                ((Message.Content.TextContent)message.getContent()).getText(),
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
                throw new Exception("Unable to send text message", (Throwable)result.getError());
            success = true;
        }
        catch (Exception e) {
            Log.w(TokTvConfig.logTag, "Unable to send chat text message", e);
        }
        
        // A bot username is found only for a one-to-one chat whose contact is a bot.
        String botUsername = null;
        if (groupChat == false) {
            User contact = chat.getUser();
            if (contact.isBot())
                botUsername = contact.getUsername();
        }
        
        // Success logs the bot or plain send action, tracks a Social Text event with value 1 and
        // calls complete(); failure tracks that event with value 0 and calls setSuccess(false).
        if (success) {
            if (botUsername != null) {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT_TO_BOT);
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            else {
                ActionLogger.log(context, ActionLogger.Type.CHAT_TEXT_SENT);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Text", 1L);
            complete();
        }
        else {
            if (botUsername != null) {
                TokTvAnalyticsHelper.trackEvent(context, "Bot", "Message", botUsername, 1L);
            }
            TokTvAnalyticsHelper.trackEvent(context, "Social", "Message", "Text", 0L);
            setSuccess(false);
        }
    }
    
    
    @Override
    protected void onSuccess()
    {
        // Marks the message delivered and restamps it with the time the send finished.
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
}
