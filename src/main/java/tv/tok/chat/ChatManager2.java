/*
 * Stores the signed-in user's chats, messages, group members and message markers in the chats
 * database and tells the app about each change. Incoming stanzas enter through onMessageReceived;
 * outgoing content enters through sendText, send or resend, which insert a PENDING row and start a
 * sender task that later persists its progress through the notifyMessage* methods. Every write
 * ends in notifyChat or notifyMessage. These post to the main thread, reread the chat and tell the
 * global chat listeners, the listeners of that chat or message, and every listening QueryLoader,
 * which then reloads its cursor. Group operations first run a request through TokTvClient and
 * touch the database only in its success callback. All state is static and process-wide, with one
 * lazily opened database helper.
 */
package tv.tok.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.CursorTaskLoader;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.TokTvClient;

/**
 * The chats of the signed-in user: stored in the chats database, fed by the messages the client
 * receives and by the messages the user sends; listeners hear about every change.
 */
public class ChatManager2 {

    private static final String TAG = TokTvConfig.logTag + ".ChatManager";

    /** Told when a chat is added, removed or changes (new message, unread count, subject). */
    public interface ChatListener {
        /**
         * Both methods are called, in this order, for every change. The chat is reread from the
         * database and is null once it has been deleted.
         */
        default void onChatChanged(Chat chat) {
        }

        default void onChatUpdated(Chat chat) {
        }
    }

    /** Told when one chat changes. */
    public interface ChatEventListener {
        /**
         * Called on the main thread for changes to the chat it was registered for with
         * addChatEventListener.
         */
        default void onChatUpdated() {
        }
    }

    /** Told when one message changes. */
    public interface MessageListener {
        /**
         * Runs on the main thread, after the notice for the message's chat.
         */
        void onMessageUpdated();
    }

    /**
     * onError (by default forwarded to onFailure) tells the failure.
     */
    public interface ChatResultCallback<T> {
        void onSuccess(T result);

        /**
         * failure() delivers through this method, so implementing onFailure alone receives every
         * error.
         */
        default void onError(Exception exception) {
            onFailure(exception);
        }

        default void onFailure(Exception exception) {
        }
    }

    /**
     * Every listener and callback notice goes through this handler, so notices run on the main
     * thread in the order they were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<ChatListener> chatListeners = new ArrayList<>();
    /**
     * Keyed by chat id. A list emptied by removeChatEventListener stays in the map.
     */
    private static final Map<Integer, List<ChatEventListener>> chatEventListeners = new HashMap<>();
    private static final Map<Integer, List<MessageListener>> messageListeners = new HashMap<>();
    /**
     * The QueryLoaders that are currently listening. notifyChat calls onContentChanged on each one
     * so that it reloads.
     */
    private static final List<Loader<Cursor>> loaders = new ArrayList<>();
    private static ChatDatabaseHelper database;

    /**
     * Synchronized, so concurrent first calls create a single helper. The helper is built on the
     * application context and kept for the life of the process.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (database == null) {
            database = new ChatDatabaseHelper(context.getApplicationContext());
        }
        return database.getWritableDatabase();
    }

    //
    // listeners
    //

    public static void addListener(ChatListener listener) {
        synchronized (chatListeners) {
            chatListeners.add(listener);
        }
    }

    public static void removeListener(ChatListener listener) {
        synchronized (chatListeners) {
            chatListeners.remove(listener);
        }
    }

    public static void addChatListener(ChatListener listener) {
        addListener(listener);
    }

    public static void removeChatListener(ChatListener listener) {
        removeListener(listener);
    }

    /**
     * The per-chat list is created on the first registration for that chat.
     */
    public static void addChatEventListener(int chatId, ChatEventListener listener) {
        synchronized (chatEventListeners) {
            List<ChatEventListener> list = chatEventListeners.get(chatId);
            if (list == null) {
                list = new ArrayList<>();
                chatEventListeners.put(chatId, list);
            }
            list.add(listener);
        }
    }

    public static void removeChatEventListener(int chatId, ChatEventListener listener) {
        synchronized (chatEventListeners) {
            List<ChatEventListener> list = chatEventListeners.get(chatId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public static void addEventListener(int chatId, ChatEventListener listener) {
        addChatEventListener(chatId, listener);
    }

    public static void removeEventListener(int chatId, ChatEventListener listener) {
        removeChatEventListener(chatId, listener);
    }

    public static void addMessageListener(int messageId, MessageListener listener) {
        synchronized (messageListeners) {
            List<MessageListener> list = messageListeners.get(messageId);
            if (list == null) {
                list = new ArrayList<>();
                messageListeners.put(messageId, list);
            }
            list.add(listener);
        }
    }

    public static void removeMessageListener(int messageId, MessageListener listener) {
        synchronized (messageListeners) {
            List<MessageListener> list = messageListeners.get(messageId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * The whole notice runs later on the main thread. Callers on any thread return at once, and
     * the chat row is read after their write.
     */
    private static void notifyChat(final Context context, final int chatId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null once the chat has been deleted, which is what listeners get after
                // deleteChat.
                Chat chat = getChat(context, chatId);
                List<ChatListener> all;
                synchronized (chatListeners) {
                    all = new ArrayList<>(chatListeners);
                }
                for (ChatListener l : all) {
                    l.onChatChanged(chat);
                    l.onChatUpdated(chat);
                }
                List<ChatEventListener> mine = null;
                synchronized (chatEventListeners) {
                    List<ChatEventListener> list = chatEventListeners.get(chatId);
                    if (list != null) {
                        mine = new ArrayList<>(list);
                    }
                }
                if (mine != null) {
                    for (ChatEventListener l : mine) {
                        l.onChatUpdated();
                    }
                }
                // Every listening loader is told, whatever table or chat it queries. Any change
                // therefore reloads all open chat, message, member and marker cursors.
                List<Loader<Cursor>> allLoaders;
                synchronized (loaders) {
                    allLoaders = new ArrayList<>(loaders);
                }
                for (Loader<Cursor> loader : allLoaders) {
                    loader.onContentChanged();
                }
            }
        });
    }

    private static void notifyMessage(final Context context, final Message message) {
        // The chat notice is posted first, so chat listeners always run before this message's
        // listeners.
        notifyChat(context, message.chatId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<MessageListener> mine = null;
                synchronized (messageListeners) {
                    List<MessageListener> list = messageListeners.get(message.id);
                    if (list != null) {
                        mine = new ArrayList<>(list);
                    }
                }
                if (mine != null) {
                    for (MessageListener l : mine) {
                        l.onMessageUpdated();
                    }
                }
            }
        });
    }

    //
    // chats
    //

    public static Chat getChat(Context context, int chatId) {
        Cursor cursor = db(context).query("chats", null, "_id = ?", new String[] {String.valueOf(chatId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? chatFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every chat, newest first.
     */
    public static List<Chat> getChats(Context context) {
        // Sorted by the time the latest message wrote into the chat row, or by the creation time
        // for chats without messages.
        Cursor cursor = db(context).query("chats", null, null, null, null, null, "timestamp DESC");
        List<Chat> chats = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                chats.add(chatFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return chats;
    }

    private static Chat getChatByJid(Context context, String jid) {
        Cursor cursor = db(context).query("chats", null, "jid = ?", new String[] {jid}, null, null, null);
        try {
            return cursor.moveToFirst() ? chatFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are looked up by name, so the cursor may come from any query over chats that selects
     * every column.
     */
    public static Chat chatFromCursor(Cursor cursor) {
        Chat chat = new Chat();
        chat.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        // type holds the ordinal of Chat.Type, so PRIVATE is 0 and GROUP is 1.
        chat.type = Chat.Type.values()[cursor.getInt(cursor.getColumnIndexOrThrow("type"))];
        chat.jid = cursor.getString(cursor.getColumnIndexOrThrow("jid"));
        chat.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
        chat.timestamp = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        chat.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
        chat.left = cursor.getInt(cursor.getColumnIndexOrThrow("has_left")) != 0;
        if (chat.type == Chat.Type.PRIVATE) {
            // The peer is resolved through UserManager. An invalid JID leaves user null, and
            // getName then falls back to the JID.
            try {
                chat.user = UserManager.getUserByJid(TokTvConfig.appContext, chat.jid);
            } catch (InvalidJidException e) {
                chat.user = null;
            }
        }
        return chat;
    }

    /**
     * The private chat with the user, created when there is none yet.
     */
    public static Chat getPrivateChat(Context context, User user) {
        return getOrCreateChat(context, Chat.Type.PRIVATE, user.getJid(), null);
    }

    /**
     * The lookup and the insert run under one class lock, so concurrent callers for the same JID,
     * such as two messages from a new peer, end up with one row.
     */
    private static synchronized Chat getOrCreateChat(Context context, Chat.Type type, String jid, String subject) {
        Chat chat = getChatByJid(context, jid);
        if (chat == null) {
            ContentValues v = new ContentValues();
            v.put("type", type.ordinal());
            v.put("jid", jid);
            v.put("subject", subject);
            // A new chat sorts by its creation time until a message updates timestamp.
            v.put("timestamp", System.currentTimeMillis());
            long id = db(context).insert("chats", null, v);
            // Only posts the notice. The row is read on the main thread after this method returns.
            notifyChat(context, (int)id);
            chat = getChat(context, (int)id);
            if (type == Chat.Type.GROUP) {
                // Only a newly created group asks its room for members. An existing group keeps
                // the members already stored.
                loadMembers(context, chat);
            }
        }
        return chat;
    }

    /**
     * The members of a new group chat as its room lists them: owners and admins as ADMIN.
     */
    private static void loadMembers(final Context context, final Chat chat) {
        // Asynchronous, with no onError given here. Members are saved as the room answers, after
        // getOrCreateChat has returned.
        TokTvClient.getInstance().getGroupChatMembers(chat.getJid(), new TokTvClient.LogCallback<Collection<Affiliate>, Exception>() {
            @Override
            public void onSuccess(Collection<Affiliate> affiliates) {
                for (Affiliate a : affiliates) {
                    try {
                        // Any affiliation other than member, such as owner or admin, is stored as
                        // ADMIN. Each save posts its own chat notice.
                        saveMember(context, chat.getId(), UserManager.getUserByJid(context, a.getJid()),
                                a.getAffiliation() == MUCAffiliation.member ? GroupChatMember.Role.MEMBER : GroupChatMember.Role.ADMIN);
                    } catch (InvalidJidException e) {
                        Log.e(TAG, "group chat member with an invalid jid " + a.getJid());
                    }
                }
            }
        });
    }

    /**
     * Loader of the chats cursor, newest first; reloaded on every change.
     */
    public static Loader<Cursor> createChatsLoader(Context context) {
        // QueryLoader adds itself to loaders while listening, so every notifyChat reloads it.
        return new QueryLoader(context, "chats", null, null, "timestamp DESC");
    }

    public static int getUnreadCount(Context context) {
        // Total unread messages over all chats. getUnreadChatsCount instead counts the chats that
        // have at least one.
        Cursor cursor = db(context).rawQuery("SELECT SUM(unread) FROM chats", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int getUnreadChatsCount(Context context) {
        Cursor cursor = db(context).rawQuery("SELECT COUNT(*) FROM chats WHERE unread > 0", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    //
    // messages
    //

    public static Message getMessage(Context context, int messageId) {
        Cursor cursor = db(context).query("messages", null, "_id = ?", new String[] {String.valueOf(messageId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? messageFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static Message getLastMessage(Context context, int chatId) {
        // Picks the highest _id, so this is the last message stored, incoming or outgoing, not the
        // one with the latest sent date.
        Cursor cursor = db(context).query("messages", null, "chat_id = ?", new String[] {String.valueOf(chatId)},
                null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? messageFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loader of the messages of a chat, oldest first.
     */
    public static Loader<Cursor> createMessagesLoader(Context context, int chatId) {
        // Ordered by insertion, so messages appear in the order they were stored, not by their
        // sent dates.
        return new QueryLoader(context, "messages", "chat_id = ?", new String[] {String.valueOf(chatId)}, "_id ASC");
    }

    public static Message messageFromCursor(Cursor c) {
        Message m = new Message();
        m.id = c.getInt(c.getColumnIndexOrThrow("_id"));
        m.chatId = c.getInt(c.getColumnIndexOrThrow("chat_id"));
        m.direction = Message.Direction.values()[c.getInt(c.getColumnIndexOrThrow("direction"))];
        m.status = Message.Status.values()[c.getInt(c.getColumnIndexOrThrow("status"))];
        m.delivery = Message.Delivery.values()[c.getInt(c.getColumnIndexOrThrow("delivery"))];
        m.sentDate = new Date(c.getLong(c.getColumnIndexOrThrow("sent")));
        m.timestamp = new Date(c.getLong(c.getColumnIndexOrThrow("timestamp")));
        String sender = c.getString(c.getColumnIndexOrThrow("sender"));
        if (sender != null) {
            try {
                m.sender = UserManager.getUserByJid(TokTvConfig.appContext, sender);
            } catch (InvalidJidException e) {
                m.sender = null;
            }
        }
        // The JSON shape of content depends on the type column, and contentFromJson reads it back
        // per type.
        m.content = contentFromJson(Message.Type.values()[c.getInt(c.getColumnIndexOrThrow("type"))],
                c.getString(c.getColumnIndexOrThrow("content")));
        return m;
    }

    /**
     * Reverses contentToJson. JSON that does not parse yields empty text content, whatever the
     * stored type.
     */
    private static Message.Content contentFromJson(Message.Type type, String json) {
        try {
            JSONObject o = new JSONObject(json);
            switch (type) {
                case PICTURE:
                    Message.Content.PictureContent p = new Message.Content.PictureContent();
                    p.setUrl(o.optString("url", null));
                    p.setUri(o.optString("uri", null));
                    p.setThumbnail(o.optString("thumbnail", null));
                    // optInt gives 0 for a missing key, so a picture stored without sizes reads
                    // back with 0 values.
                    p.setWidth(o.optInt("width"));
                    p.setHeight(o.optInt("height"));
                    p.setUploadedWidth(o.optInt("uploadedWidth"));
                    p.setUploadedHeight(o.optInt("uploadedHeight"));
                    p.setOrientation(o.optInt("orientation"));
                    return p;

                case AUDIO:
                    return new Message.Content.AudioContent(o.optString("url", null), o.optString("filePath", null),
                            o.optString("mimeType", null), o.optLong("duration"));

                case SOUND:
                    return new Message.Content.SoundContent(o.optString("soundId", null), o.optString("soundName", null),
                            o.optString("url", null), o.optString("soundCategory", null));

                case STATUS:
                    // A missing users array gives an empty user list rather than null.
                    JSONArray a = o.optJSONArray("users");
                    String[] users = new String[a != null ? a.length() : 0];
                    for (int i = 0; i < users.length; i++) {
                        users[i] = a.getString(i);
                    }
                    return new Message.Content.Status(o.optString("event", null), users, o.optString("value", null));

                // TEXT and any unlisted type read the text key, which defaults to an empty string.
                default:
                    return new Message.Content.TextContent(o.optString("text", ""));
            }
        } catch (JSONException e) {
            return new Message.Content.TextContent("");
        }
    }

    /**
     * Writes the keys contentFromJson reads back. A content of any other class is stored as an
     * empty object.
     */
    private static String contentToJson(Message.Content content) {
        JSONObject o = new JSONObject();
        try {
            if (content instanceof Message.Content.TextContent) {
                o.put("text", ((Message.Content.TextContent)content).getText());
            } else if (content instanceof Message.Content.PictureContent) {
                Message.Content.PictureContent p = (Message.Content.PictureContent)content;
                // org.json drops a key put with a null value, and optString(key, null) then reads
                // it back as null.
                o.put("url", p.getUrl()).put("uri", p.getUri()).put("thumbnail", p.getThumbnail())
                        .put("width", p.getWidth()).put("height", p.getHeight())
                        .put("uploadedWidth", p.getUploadedWidth()).put("uploadedHeight", p.getUploadedHeight())
                        .put("orientation", p.getOrientation());
            } else if (content instanceof Message.Content.AudioContent) {
                Message.Content.AudioContent a = (Message.Content.AudioContent)content;
                o.put("url", a.getUrl()).put("filePath", a.getFilePath()).put("mimeType", a.getMimeType())
                        .put("duration", a.getDuration());
            } else if (content instanceof Message.Content.SoundContent) {
                Message.Content.SoundContent s = (Message.Content.SoundContent)content;
                o.put("soundId", s.getSoundId()).put("soundName", s.getSoundName()).put("url", s.getSoundUrl())
                        .put("soundCategory", s.getSoundCategory());
            } else if (content instanceof Message.Content.Status) {
                Message.Content.Status s = (Message.Content.Status)content;
                o.put("event", s.getEvent()).put("value", s.getValue());
                JSONArray users = new JSONArray();
                for (String u : s.getUsers()) {
                    users.put(u);
                }
                o.put("users", users);
            }
        } catch (JSONException e) {
            // A failed put is logged, and the partly filled object is still stored.
            Log.e(TAG, "unable to store message content", e);
        }
        return o.toString();
    }

    /**
     * Inserts the message, moves its chat up by setting the chat timestamp and rereads the row, so
     * the returned Message carries its database id.
     */
    private static Message insertMessage(Context context, Chat chat, Message.Direction direction, User sender,
                                         Message.Content content, Message.Status status, Date sent) {
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("chat_id", chat.id);
        v.put("direction", direction.ordinal());
        v.put("type", content.getType().ordinal());
        v.put("status", status.ordinal());
        // Outgoing messages start as OUT_NO_ACK, incoming ones as IN.
        v.put("delivery", (direction == Message.Direction.OUT ? Message.Delivery.OUT_NO_ACK : Message.Delivery.IN).ordinal());
        v.put("sender", sender != null ? sender.getJid() : null);
        v.put("content", contentToJson(content));
        v.put("sent", sent.getTime());
        v.put("timestamp", now);
        // Outgoing messages count as displayed from the start, so only incoming ones ever raise or
        // lower the unread count.
        v.put("displayed", direction == Message.Direction.IN ? 0 : 1);
        SQLiteDatabase db = db(context);
        long id = db.insert("messages", null, v);
        if (direction == Message.Direction.IN) {
            // Each incoming message adds one to the chat's unread count, and markDisplayed takes
            // it back. For example, three received messages give unread 3.
            db.execSQL("UPDATE chats SET timestamp = ?, unread = unread + 1 WHERE _id = ?", new Object[] {now, chat.id});
        } else {
            db.execSQL("UPDATE chats SET timestamp = ? WHERE _id = ?", new Object[] {now, chat.id});
        }
        Message message = getMessage(context, (int)id);
        notifyMessage(context, message);
        return message;
    }

    /**
     * Writes only the status, the content and, when set, the sent date. Direction, delivery and
     * chat stay as inserted, and the chat timestamp is left alone, so updates do not reorder the
     * chats list.
     */
    private static void updateMessage(Context context, Message message) {
        ContentValues v = new ContentValues();
        v.put("status", message.status.ordinal());
        v.put("content", contentToJson(message.content));
        if (message.sentDate != null) {
            v.put("sent", message.sentDate.getTime());
        }
        db(context).update("messages", v, "_id = ?", new String[] {String.valueOf(message.id)});
        notifyMessage(context, message);
    }

    /**
     * These four methods persist a message change and notify in the same way. Their names only
     * tell which event triggered it.
     */
    public static void notifyMessageUpdated(Context context, Message message) {
        updateMessage(context, message);
    }

    public static void notifyMessageSent(Context context, Message message) {
        updateMessage(context, message);
    }

    public static void notifyMessageFailed(Context context, Message message) {
        updateMessage(context, message);
    }

    public static void notifyAttachmentSaved(Context context, Message message) {
        updateMessage(context, message);
    }

    /**
     * Marks an incoming message as displayed: the chat's unread count goes down once.
     */
    public static void markDisplayed(Context context, Message message) {
        // Outgoing messages were stored as displayed, so they have nothing to count down.
        if (message.direction != Message.Direction.IN) {
            return;
        }
        SQLiteDatabase db = db(context);
        ContentValues v = new ContentValues();
        v.put("displayed", 1);
        // The displayed = 0 condition means a repeated call updates no row, so the unread count is
        // lowered only once per message.
        int rows = db.update("messages", v, "_id = ? AND displayed = 0", new String[] {String.valueOf(message.id)});
        if (rows > 0) {
            // MAX keeps the count at zero or above: unread 1 becomes 0, and unread 0 stays 0.
            db.execSQL("UPDATE chats SET unread = MAX(unread - 1, 0) WHERE _id = ?", new Object[] {message.chatId});
            notifyChat(context, message.chatId);
        }
    }

    //
    // sending
    //

    public static Message sendText(Context context, Chat chat, String text) {
        // Stored as PENDING, with the signed-in user as sender, before TextMessageSender starts,
        // so the message shows at once. Unlike send, this path skips resend.
        Message message = insertMessage(context, chat, Message.Direction.OUT, UserSession.getCurrentUser(),
                new Message.Content.TextContent(text), Message.Status.PENDING, new Date());
        new TextMessageSender(context, chat, message).start();
        return message;
    }

    /**
     * Sends a picture, audio or sound message through the sender of its content type.
     */
    public static Message send(Activity activity, Chat chat, Message.Content content) {
        // Inserted as PENDING, then resend picks the sender task. resend writes PENDING again, so
        // two notices are posted.
        Message message = insertMessage(activity, chat, Message.Direction.OUT, UserSession.getCurrentUser(), content,
                Message.Status.PENDING, new Date());
        resend(activity, chat, message);
        return message;
    }

    /**
     * Also retries a failed message. The status goes back to PENDING and is stored before a new
     * sender task starts.
     */
    public static void resend(Activity activity, Chat chat, Message message) {
        message.setStatus(Message.Status.PENDING);
        updateMessage(activity, message);
        ChatMessageTask task;
        // The task is chosen by content type. TEXT and any other type fall to TextMessageSender.
        switch (message.getContentType()) {
            case PICTURE:
                task = new PictureAttachmentSender(activity, chat, message);
                break;
            case AUDIO:
                task = new AudioAttachmentSender(activity, chat, message);
                break;
            case SOUND:
                task = new SoundAttachmentSender(activity, chat, message);
                break;
            default:
                task = new TextMessageSender(activity, chat, message);
                break;
        }
        task.start();
    }

    //
    // receiving
    //

    /**
     * Stores a message received by the client in its chat (created when new).
     */
    public static void onMessageReceived(Context context, org.jivesoftware.smack.packet.Message stanza) {
        boolean group = stanza.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat;
        String from = stanza.getFrom();
        // The chat is named by the JID that StringUtils.extractJid takes from the stanza's from,
        // so a private chat is keyed by the peer and a group by the room.
        String chatJid = StringUtils.extractJid(from);
        // The real sender travels as a from Jive property. Without it, a private message is
        // credited to the chat JID and a group message gets no sender.
        String senderJid = (String)JivePropertiesManager.getProperty(stanza, "from");
        if (senderJid == null) {
            senderJid = group ? null : chatJid;
        }
        User me = UserSession.getCurrentUser();
        if (group && me != null && me.getJid().equals(senderJid)) {
            // the room reflects the user's own messages
            return;
        }
        User sender = null;
        if (senderJid != null) {
            try {
                sender = UserManager.getUserByJid(context, senderJid);
            } catch (InvalidJidException e) {
                Log.e(TAG, "message from an invalid jid " + senderJid);
                // A sender JID rejected by UserManager drops the whole message, not just its
                // sender.
                return;
            }
        }
        // The type property selects the content kind. A missing or unknown type is treated as text
        // taken from the body.
        String type = (String)JivePropertiesManager.getProperty(stanza, "type");
        Message.Content content;
        if ("picture".equals(type)) {
            Message.Content.PictureContent p = new Message.Content.PictureContent();
            p.setUrl((String)JivePropertiesManager.getProperty(stanza, "url"));
            p.setThumbnail((String)JivePropertiesManager.getProperty(stanza, "thumbnail"));
            // The stanza's sizes are stored as the uploaded size and copied into the display size.
            // Missing or non-numeric values become 0.
            p.setUploadedWidth(intProperty(stanza, "width"));
            p.setUploadedHeight(intProperty(stanza, "height"));
            p.setWidth(p.getUploadedWidth());
            p.setHeight(p.getUploadedHeight());
            content = p;
        } else if ("audio".equals(type)) {
            Object duration = JivePropertiesManager.getProperty(stanza, "duration");
            // A received audio has no local file path yet, and a duration that is not a number
            // becomes 0.
            content = new Message.Content.AudioContent((String)JivePropertiesManager.getProperty(stanza, "url"), null,
                    (String)JivePropertiesManager.getProperty(stanza, "mimeType"),
                    duration instanceof Number ? ((Number)duration).longValue() : 0L);
        } else if ("sound".equals(type)) {
            content = new Message.Content.SoundContent((String)JivePropertiesManager.getProperty(stanza, "soundId"),
                    (String)JivePropertiesManager.getProperty(stanza, "soundName"),
                    (String)JivePropertiesManager.getProperty(stanza, "url"),
                    (String)JivePropertiesManager.getProperty(stanza, "soundCategory"));
        } else {
            content = new Message.Content.TextContent(StringUtils.nullToEmpty(stanza.getBody()));
        }
        // A message from an unknown peer or room creates its chat here. A new group gets no
        // subject, and loadMembers fills in its members.
        Chat chat = getOrCreateChat(context, group ? Chat.Type.GROUP : Chat.Type.PRIVATE, chatJid, null);
        // The sent date is the local receive time, not a time carried by the stanza.
        insertMessage(context, chat, Message.Direction.IN, sender, content, Message.Status.OK, new Date());
    }

    /**
     * An invitation into a room (the user joins it): its chat, named by the invitation's reason.
     */
    public static void onInvitation(Context context, String roomJid, String subject) {
        // An existing chat for the room is left unchanged, subject included. Only a new chat takes
        // the invitation's subject.
        getOrCreateChat(context, Chat.Type.GROUP, roomJid, subject);
    }

    /**
     * Jive properties may hold any Number type. Anything else, including a missing property, gives
     * 0.
     */
    private static int intProperty(org.jivesoftware.smack.packet.Message stanza, String name) {
        Object value = JivePropertiesManager.getProperty(stanza, name);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }

    //
    // managing chats
    //

    private static <T> void success(final ChatResultCallback<T> callback, final T result) {
        // A null callback is allowed and skipped. Otherwise the result is delivered on the main
        // thread.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static <T> void failure(final ChatResultCallback<T> callback, final Exception e) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onError, which by default goes on to onFailure.
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * The database work runs on the caller's thread, and only the callback is posted. The chat row
     * stays, with unread reset to 0 and its timestamp unchanged.
     */
    public static void clearHistory(Context context, Chat chat, ChatResultCallback<Void> callback) {
        SQLiteDatabase db = db(context);
        db.delete("messages", "chat_id = ?", new String[] {String.valueOf(chat.getId())});
        db.execSQL("UPDATE chats SET unread = 0 WHERE _id = ?", new Object[] {chat.getId()});
        notifyChat(context, chat.getId());
        success(callback, null);
    }

    public static void clearChatHistory(Context context, Chat chat, ChatResultCallback<Void> callback) {
        clearHistory(context, chat, callback);
    }

    /**
     * Removes the chat's messages and members, then the chat row. The notice that follows gives
     * listeners a null chat.
     */
    public static void deleteChat(Context context, Chat chat, ChatResultCallback<Void> callback) {
        SQLiteDatabase db = db(context);
        String[] id = new String[] {String.valueOf(chat.getId())};
        db.delete("messages", "chat_id = ?", id);
        db.delete("members", "chat_id = ?", id);
        db.delete("chats", "_id = ?", id);
        notifyChat(context, chat.getId());
        success(callback, null);
    }

    /**
     * A group of the user and the friends: a room named after them, its chat, the friends its
     * members.
     */
    public static void createGroupChat(final Context context, final User[] users, final ChatResultCallback<Chat> callback) {
        // The subject lists the current user's display name, then each friend's. For the names X,
        // Y and Z it is "X, Y, Z". A signed-in user is required here.
        final StringBuilder subject = new StringBuilder(UserSession.getCurrentUser().getDisplayName());
        for (User user : users) {
            subject.append(", ").append(user.getDisplayName());
        }
        TokTvClient.getInstance().createGroupChat(subject.toString(), new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object room) {
                // The returned room is used as the room JID string. The subject is passed because
                // a new chat stores it, and the new chat then loads its members from the room.
                Chat chat = getOrCreateChat(context, Chat.Type.GROUP, (String)room, subject.toString());
                for (User user : users) {
                    // Each addition runs on its own, with no callback. success is posted once the
                    // requests have been started, not once they finish.
                    addMember(context, chat, user, null);
                }
                success(callback, chat);
            }

            @Override
            public void onError(Exception error) {
                failure(callback, error);
            }
        });
    }

    /**
     * Makes the user a member of the group and invites them into its room.
     */
    public static void addMember(final Context context, final Chat chat, final User user, final ChatResultCallback<Void> callback) {
        // A muc#admin set of affiliation member. The local row and the invitation follow only
        // after the room accepts the change.
        MemberRequest iq = new MemberRequest(chat.getJid(), user.getJid(), "member");
        TokTvClient.getInstance().request(iq, null, new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                saveMember(context, chat.getId(), user, GroupChatMember.Role.MEMBER);
                MUCUser.Invite invite = new MUCUser.Invite();
                invite.setTo(user.getJid());
                // The chat subject travels as the invitation reason, which onInvitation takes as
                // the new chat's subject on the receiving side.
                invite.setReason(chat.getSubject());
                MUCUser x = new MUCUser();
                x.setInvite(invite);
                // Addressed to the room. The MUCUser invite extension asks the room to forward the
                // invitation to the user.
                org.jivesoftware.smack.packet.Message invitation = new org.jivesoftware.smack.packet.Message(chat.getJid());
                invitation.addExtension(x);
                TokTvClient.getInstance().sendStanza(invitation);
                success(callback, null);
            }

            @Override
            public void onError(Exception error) {
                failure(callback, error);
            }
        });
    }

    public static void removeMember(final Context context, final Chat chat, final User user, final ChatResultCallback<Void> callback) {
        // Affiliation none takes the user out of the room's member list.
        MemberRequest iq = new MemberRequest(chat.getJid(), user.getJid(), "none");
        TokTvClient.getInstance().request(iq, null, new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                db(context).delete("members", "chat_id = ? AND jid = ?", new String[] {String.valueOf(chat.getId()), user.getJid()});
                // Compared with the signed-in user by JID. With nobody signed in, has_left is
                // never set.
                User self = UserSession.getCurrentUser();
                if (self != null && user.getJid().equals(self.getJid())) {
                    // the user leaves the group: the chat is kept as left
                    ContentValues v = new ContentValues();
                    v.put("has_left", 1);
                    db(context).update("chats", v, "_id = ?", new String[] {String.valueOf(chat.getId())});
                }
                notifyChat(context, chat.getId());
                success(callback, null);
            }

            @Override
            public void onError(Exception error) {
                failure(callback, error);
            }
        });
    }

    /**
     * The chats list's name for removeMember.
     */
    public static void removeGroupMember(final Context context, final Chat chat, final User user,
                                         final ChatResultCallback<Void> callback) {
        removeMember(context, chat, user, callback);
    }

    public static void updateSubject(final Context context, final Chat chat, final String subject,
                                     final ChatResultCallback<Void> callback) {
        // The stored subject changes only after the room confirms the new one.
        TokTvClient.getInstance().changeGroupChatSubject(chat.getJid(), subject, new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                ContentValues v = new ContentValues();
                v.put("subject", subject);
                db(context).update("chats", v, "_id = ?", new String[] {String.valueOf(chat.getId())});
                notifyChat(context, chat.getId());
                success(callback, null);
            }

            @Override
            public void onError(Exception error) {
                failure(callback, error);
            }
        });
    }

    //
    // members and markers
    //

    private static void saveMember(Context context, int chatId, User user, GroupChatMember.Role role) {
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("jid", user.getJid());
        v.put("role", role.ordinal());
        // Replaces a row that has the same (chat_id, jid) pair, so saving a member again only
        // changes the role.
        db(context).insertWithOnConflict("members", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChat(context, chatId);
    }

    public static Loader<Cursor> createMembersLoader(Context context, int chatId) {
        // Ordered by the stored role ordinal.
        return new QueryLoader(context, "members", "chat_id = ?", new String[] {String.valueOf(chatId)}, "role ASC");
    }

    /**
     * Returns null for an invalid JID, and getGroupMembers skips such rows.
     */
    public static GroupChatMember memberFromCursor(Cursor cursor) {
        try {
            User user = UserManager.getUserByJid(TokTvConfig.appContext, cursor.getString(cursor.getColumnIndexOrThrow("jid")));
            return new GroupChatMember(user, GroupChatMember.Role.values()[cursor.getInt(cursor.getColumnIndexOrThrow("role"))]);
        } catch (InvalidJidException e) {
            return null;
        }
    }

    public static GroupChatMember findMember(Context context, int chatId, User user) {
        // A null user returns null without querying.
        if (user == null) {
            return null;
        }
        Cursor cursor = db(context).query("members", null, "chat_id = ? AND jid = ?",
                new String[] {String.valueOf(chatId), user.getJid()}, null, null, null);
        try {
            return cursor.moveToFirst() ? memberFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static GroupChatMember[] getGroupMembers(Context context, int chatId) {
        Cursor cursor = db(context).query("members", null, "chat_id = ?", new String[] {String.valueOf(chatId)},
                null, null, "role ASC");
        List<GroupChatMember> members = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                GroupChatMember m = memberFromCursor(cursor);
                if (m != null) {
                    members.add(m);
                }
            }
        } finally {
            cursor.close();
        }
        return members.toArray(new GroupChatMember[members.size()]);
    }

    /**
     * Markers of one type on one message, oldest first.
     */
    public static Loader<Cursor> createMarkerLoader(Context context, int messageId, MessageMarker.Type type) {
        return new QueryLoader(context, "markers", "message_id = ? AND type = ?",
                new String[] {String.valueOf(messageId), String.valueOf(type.ordinal())}, "date ASC");
    }

    /**
     * Unlike memberFromCursor, an invalid JID keeps the marker and gives it a null user.
     */
    public static MessageMarker markerFromCursor(Cursor cursor) {
        User user;
        try {
            user = UserManager.getUserByJid(TokTvConfig.appContext, cursor.getString(cursor.getColumnIndexOrThrow("jid")));
        } catch (InvalidJidException e) {
            user = null;
        }
        return new MessageMarker(user, MessageMarker.Type.values()[cursor.getInt(cursor.getColumnIndexOrThrow("type"))],
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
    }

    /**
     * Admin request on a room: sets the affiliation of a user (member, none).
     */
    private static class MemberRequest extends org.jivesoftware.smack.packet.IQ {
        private final String user;
        private final String affiliation;

        /**
         * Addressed to the room. The child element is query in the muc#admin namespace.
         */
        MemberRequest(String room, String user, String affiliation) {
            super("query", "http://jabber.org/protocol/muc#admin");
            setType(Type.set);
            setTo(room);
            this.user = user;
            this.affiliation = affiliation;
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            // Closes the query start tag, then writes one empty item, for example <item
            // affiliation='member' jid='user@host'/>.
            xml.rightAngleBracket();
            xml.halfOpenElement("item");
            xml.attribute("affiliation", affiliation);
            xml.attribute("jid", user);
            xml.closeEmptyElement();
            return xml;
        }
    }

    /**
     * Loads a query of the chats database, again whenever the chats change.
     */
    private static class QueryLoader extends CursorTaskLoader {
        private final String table;
        private final String selection;
        private final String[] args;
        private final String order;

        QueryLoader(Context context, String table, String selection, String[] args, String order) {
            super(context);
            this.table = table;
            this.selection = selection;
            this.args = args;
            this.order = order;
        }

        @Override
        protected Cursor loadCursor() {
            // The stored query runs on every load, so a reload after onContentChanged sees the
            // current rows.
            return db(getContext()).query(table, null, selection, args, null, null, order);
        }

        @Override
        protected void listen() {
            synchronized (loaders) {
                // The contains check keeps a single entry when listen is called more than once.
                if (!loaders.contains(this)) {
                    loaders.add(this);
                }
            }
        }

        @Override
        protected void stopListening() {
            synchronized (loaders) {
                // Once removed, notifyChat no longer reloads this loader.
                loaders.remove(this);
            }
        }
    }
}
