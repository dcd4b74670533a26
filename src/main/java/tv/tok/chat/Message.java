/*
 * Holds one chat message: ids, direction, sender, delivery state, two dates and a Content payload
 * whose concrete subclass matches its Type. Fields are package-private and the constructor is
 * empty, so code in tv.tok.chat fills them in, while public callers can change only status,
 * sentDate and the mutable parts of picture and audio content. Content.Status, the group-event
 * payload, is a different type from the Message.Status enum used by the status field; code outside
 * this class reaches the payload as Message.Content.Status.
 */
package tv.tok.chat;


import java.util.Date;

import tv.tok.user.User;

/**
 * One message of a chat, as stored in the chats database.
 */
public class Message {

    public enum Direction {
        IN,
        OUT,
        STATUS
    }

    public enum Status {
        PENDING,
        OK,
        ERROR
    }

    /** How far an outgoing message got: sent without acknowledgement, or displayed by the peer. */
    public enum Delivery {
        IN,
        OUT_NO_ACK,
        OUT_DISPLAYED
    }

    public enum Type {
        TEXT,
        PICTURE,
        AUDIO,
        SOUND,
        STATUS
    }

    /**
     * The payload of a message; one subclass per Type.
     */
    public abstract static class Content {

        /**
         * Each subclass returns a fixed constant, so a payload's Type cannot change;
         * Message.getContentType() reads through this.
         */
        public abstract Type getType();

        /**
         * text is final, so a TextContent cannot change after construction.
         */
        public static class TextContent extends Content {
            private final String text;

            public TextContent(String text) {
                this.text = text;
            }

            public String getText() {
                return text;
            }

            @Override
            public Type getType() {
                return Type.TEXT;
            }
        }

        /**
         * Unlike the other payloads, every field here has a setter and starts at null or 0;
         * width/height and uploadedWidth/uploadedHeight are separate fields, so the uploaded size
         * can be recorded apart from the source size.
         */
        public static class PictureContent extends Content {
            private String url;
            private String uri;
            private String thumbnail;
            private int width;
            private int height;
            private int uploadedWidth;
            private int uploadedHeight;
            private int orientation;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getUploadedWidth() {
                return uploadedWidth;
            }

            public void setUploadedWidth(int uploadedWidth) {
                this.uploadedWidth = uploadedWidth;
            }

            public int getUploadedHeight() {
                return uploadedHeight;
            }

            public void setUploadedHeight(int uploadedHeight) {
                this.uploadedHeight = uploadedHeight;
            }

            public int getOrientation() {
                return orientation;
            }

            public void setOrientation(int orientation) {
                this.orientation = orientation;
            }

            @Override
            public Type getType() {
                return Type.PICTURE;
            }
        }

        /**
         * Only url has a setter, so the URL can be filled in after construction while the file
         * path, MIME type and duration stay fixed.
         */
        public static class AudioContent extends Content {
            private String url;
            private String filePath;
            private String mimeType;
            private long duration;

            public AudioContent(String url, String filePath, String mimeType, long duration) {
                this.url = url;
                this.filePath = filePath;
                this.mimeType = mimeType;
                this.duration = duration;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getMimeType() {
                return mimeType;
            }

            public long getDuration() {
                return duration;
            }

            @Override
            public Type getType() {
                return Type.AUDIO;
            }
        }

        /**
         * All four fields are final, so a sound payload cannot change after construction.
         */
        public static class SoundContent extends Content {
            private final String soundId;
            private final String soundName;
            private final String soundUrl;
            private final String soundCategory;

            public SoundContent(String soundId, String soundName, String soundUrl, String soundCategory) {
                this.soundId = soundId;
                this.soundName = soundName;
                this.soundUrl = soundUrl;
                this.soundCategory = soundCategory;
            }

            public String getSoundId() {
                return soundId;
            }

            public String getSoundName() {
                return soundName;
            }

            /**
             * Returns the same value as getSoundName(), just as getUrl() returns soundUrl, so
             * sound content offers the same accessor names as the other payloads.
             */
            public String getName() {
                return soundName;
            }

            public String getSoundUrl() {
                return soundUrl;
            }

            public String getUrl() {
                return soundUrl;
            }

            public String getSoundCategory() {
                return soundCategory;
            }

            @Override
            public Type getType() {
                return Type.SOUND;
            }
        }

        /**
         * A group event: "created", "joined", "left", "subject" (value: the new subject), made by
         * or about the users (JIDs).
         */
        public static class Status extends Content {
            private final String event;
            private final String[] users;
            private final String value;

            public Status(String event, String[] users, String value) {
                this.event = event;
                // Stores the caller's array itself, and getUsers() returns that same array, so a
                // change made on either side shows through.
                this.users = users;
                this.value = value;
            }

            public String getEvent() {
                return event;
            }

            public String[] getUsers() {
                return users;
            }

            public String getValue() {
                return value;
            }

            @Override
            public Type getType() {
                return Type.STATUS;
            }
        }
    }

    int id;
    int chatId;
    Direction direction;
    Content content;
    User sender;
    Status status;
    Delivery delivery;
    Date sentDate;
    Date timestamp;

    /**
     * Every field starts as null or 0, so a Message is incomplete until package code assigns them.
     */
    Message() {
    }

    public int getId() {
        return id;
    }

    public int getChatId() {
        return chatId;
    }

    public Direction getDirection() {
        return direction;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Delegates to the payload, so content must be set before this is called or a
     * NullPointerException follows.
     */
    public Type getContentType() {
        return content.getType();
    }

    public User getSender() {
        return sender;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * One of the few public mutators; direction, content, sender and delivery have no setters.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public Date getSentDate() {
        return sentDate;
    }

    /**
     * Changes sentDate only; the value returned by getTimestamp() stays as it was.
     */
    public void setDate(Date date) {
        this.sentDate = date;
    }

    /**
     * When the server stored the message (the local time for messages not yet sent).
     */
    public Date getTimestamp() {
        return timestamp;
    }
}
