/*
 * Shows the details of one chat message, identified by the "messageId" intent extra.
 * onMessageUpdated rebuilds the screen from ChatManager2 each time: the message's own ChatCell on
 * top, then sections below it. Outgoing messages that did not fail get a "sent" marker followed by
 * a list of who displayed the message. Other messages get only a timestamp. The list of readers
 * comes from a cursor loader of DISPLAYED markers that feeds MarkerAdapter. The adapter draws each
 * row as a delivery marker in one-to-one chats, or as a user with an avatar in group chats. The
 * activity listens to message updates between onStart and onStop.
 */
package tv.tok.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Date;

import tv.tok.BaseActivity2;
import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.chat.MessageMarker;
import tv.tok.user.User;
import tv.tok.util.ColorResources;
import tv.tok.view.AvatarView;
import tv.tok.view.ImageView;
import tv.tok.view.TextView;
import tv.tok.view.UserDisplayNameView;

public class MessageActivity extends BaseActivity2 implements LoaderManager.LoaderCallbacks, ChatManager2.MessageListener {

    /**
     * A single adapter instance outlives rebuilds. Each rebuild attaches it to a new RecyclerView,
     * so the cursor that is already loaded is shown again without reloading.
     */
    private MessageActivity.MarkerAdapter markerAdapter;
    private LinearLayout sectionsLayout;
    private FrameLayout contentsLayout;
    /**
     * The group-chat section that holds the readers list. It is null in one-to-one chats and for
     * incoming or failed messages, and onMarkersLoaded then leaves visibility alone.
     */
    private LinearLayout readersSection;
    private int messageId;
    /**
     * Chooses the adapter's row type. It is set again on every rebuild, before the adapter is
     * bound.
     */
    private boolean isGroup;

    /**
     * The raw LoaderCallbacks signature delivers Object. This forwards it to the typed handler as
     * a Cursor.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onMarkersLoaded(loader, (Cursor) data);
    }

    public MessageActivity() {
        super(R.layout.toktv_activity_chat_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isRecreating() && !isFinishing()) {
            // -1 is the default used when the extra is absent, so it is treated as a missing id.
            messageId = getIntent().getIntExtra("messageId", -1);

            if(messageId == -1) {
                Log.e(TokTvConfig.appLabel, "MessageActivity launched without messageId parameter");
                Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                finish();
            } else {
                contentsLayout = (FrameLayout) findViewById(R.id.toktv_chat_message_contents);
                sectionsLayout = (LinearLayout) findViewById(R.id.toktv_chat_message_sections);
                markerAdapter = new MarkerAdapter();

                setHomeUpEnabled(true);
                setTitleRes(R.string.toktv_chat_messageinfo_title);

                // Builds the first screen right away. Later calls come from ChatManager2 through
                // the MessageListener interface.
                onMessageUpdated();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!isRecreating()) {
            ChatManager2.addMessageListener(messageId, this);
            // Loader id 0 is the only loader. initLoader reuses an existing loader of that id and
            // passes its data to onLoadFinished again instead of querying anew.
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!isRecreating()) {
            ChatManager2.removeMessageListener(messageId, this);
        }
    }

    /**
     * Removes everything before rebuilding, so repeated updates never stack duplicate cells or
     * sections. It finishes the activity when the message or its chat can no longer be found.
     */
    @Override
    public void onMessageUpdated() {
        if(contentsLayout.getChildCount() > 0) {
            contentsLayout.removeAllViews();
        }
        if(sectionsLayout.getChildCount() > 0) {
            sectionsLayout.removeAllViews();
        }

        Message message = ChatManager2.getMessage(this, messageId);
        if(message == null) {
            Log.e(TokTvConfig.appLabel, "MessageActivity launched with invalid messageId parameter ("+messageId+")");
            Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Chat chat = ChatManager2.getChat(this, message.getChatId());
        if(chat == null) {
            Log.e(TokTvConfig.appLabel, "MessageActivity launched with invalid messageId parameter ("+messageId+"), chat not found ("+message.getChatId()+")");
            Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        isGroup = Chat.Type.GROUP.equals(chat.getType());
        Message.Status  status    = message.getStatus();
        Message.Direction direction = message.getDirection();

        ChatCell chatCell = ChatCell.create(this, message.getDirection(), message.getContentType(), isGroup);
        chatCell.bind(chat, message);
        chatCell.setStatusTimestamp(message.getTimestamp());

        contentsLayout.addView(chatCell);
        // Cleared before the branches so that a readers section from an earlier rebuild is never
        // toggled by later loader results.
        readersSection  = null;

        // Only messages that were sent without error have delivery data. Failed and incoming
        // messages take the else branch and show a plain timestamp.
        if(Message.Direction.OUT.equals(direction) && !Message.Status.ERROR.equals(status)) {
            chatCell.setMessageTimestamp(message.getSentDate());
            chatCell.setDelivery(message.getStatus(), message.getDelivery());

            DeliveryMarkerView sentMarkerView = new DeliveryMarkerView(this);
            sentMarkerView.hideSeparator();
            sentMarkerView.setImage(R.drawable.toktv_chat_marker_sent);
            sentMarkerView.setIconColor(R.color.toktv_chat_fg);
            sentMarkerView.setTextRes(R.string.toktv_chat_message_marker_sent);
            sentMarkerView.setDate(message.getSentDate());

            // Group chats get two sections: the sent marker alone, then a readers section headed
            // by "displayed by" whose visibility follows the marker count. One-to-one chats put
            // the list directly under the sent marker in the same section.
            if(isGroup) {
                LinearLayout sentSection = inflateSection();
                sentSection.addView(sentMarkerView);
                sectionsLayout.addView(sentSection);

                readersSection = inflateSection();

                DeliveryMarkerView readerHeading = new DeliveryMarkerView(this);
                readerHeading.hideSeparator();
                readerHeading.setImage(R.drawable.toktv_chat_marker_sent);
                readerHeading.setIconColor(R.color.toktv_chat_marker_displayed);
                readerHeading.setTextRes(R.string.toktv_chat_message_marker_displayed_by);
                readersSection.addView(readerHeading);

                RecyclerView readersList = new RecyclerView(this);
                readersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                readersList.setAdapter(markerAdapter);
                readersSection.addView(readersList);

                sectionsLayout.addView(readersSection);
            } else {
                RecyclerView readersList = new RecyclerView(this);
                readersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                readersList.setAdapter(markerAdapter);

                LinearLayout sentSection = inflateSection();
                sentSection.addView(sentMarkerView);
                sentSection.addView(readersList);
                sectionsLayout.addView(sentSection);
            }
        } else {
            // The cell's own timestamp and delivery indicators are cleared, because the
            // TimestampView below shows the sent date instead.
            chatCell.clearTimestamp();
            chatCell.clearDelivery();

            TimestampView timestampView = new TimestampView(this);
            timestampView.setDate(message.getSentDate());

            LinearLayout section = inflateSection();
            section.addView(timestampView);
            sectionsLayout.addView(section);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries only DISPLAYED markers for this message. That is why bound rows in one-to-one
        // chats set fields only for that type.
        return ChatManager2.createMarkerLoader(this, messageId, MessageMarker.Type.DISPLAYED);
    }

    public void onMarkersLoaded(Loader<Cursor> loader, Cursor data) {
        markerAdapter.swapCursor(data);
        if(readersSection != null) {
            // Hides the whole group readers section, heading included, when no one has displayed
            // the message yet, for example when the count is 0.
            readersSection.setVisibility(data.getCount() > 0? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // A null cursor makes getItemCount return 0, so the list empties before the loader's
        // cursor goes away.
        markerAdapter.swapCursor(null);
        if(readersSection != null) {
            readersSection.setVisibility(View.GONE);
        }
    }

    /**
     * The parent is passed so the layout params are resolved. attachToRoot is false because
     * callers fill the section before adding it to sectionsLayout.
     */
    private LinearLayout inflateSection() {
        return (LinearLayout) getLayoutInflater().inflate(R.layout.toktv_activity_chat_message_section, sectionsLayout, false);
    }

    private static class TimestampView extends FrameLayout {
        private TextView dateView;
        private TextView timeView;

        private TimestampView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.toktv_activity_chat_message__item_timestamp, this, true);

            dateView = (TextView) findViewById(R.id.toktv_date);
            timeView = (TextView) findViewById(R.id.toktv_time);
        }

        /**
         * android.text.format.DateFormat uses the device's locale and 12/24-hour setting for the
         * date and time lines.
         */
        private void setDate(Date date) {
            Context context = getContext();
            dateView.setText(DateFormat.getDateFormat(context).format(date));
            timeView.setText(DateFormat.getTimeFormat(context).format(date));
        }
    }

    /**
     * Row for group chats: it shows the reader's avatar and name plus the time the message was
     * displayed.
     */
    private static class UserMarkerView extends FrameLayout {
        private AvatarView avatarView;
        private UserDisplayNameView displayNameView;
        private TextView dateView;
        private TextView timeView;

        private UserMarkerView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.toktv_activity_chat_message__item_user_marker, this, true);

            avatarView = (AvatarView) findViewById(R.id.toktv_user_avatar);
            displayNameView = (UserDisplayNameView) findViewById(R.id.toktv_user_displayname);
            dateView = (TextView) findViewById(R.id.toktv_date);
            timeView = (TextView) findViewById(R.id.toktv_time);
        }

        /**
         * Rows are recycled, so every field is blanked before a new marker is bound.
         */
        private void reset() {
            avatarView.setUser(null);
            displayNameView.setUser(null);
            dateView.setText("");
            timeView.setText("");
        }

        private void bindUser(User user) {
            avatarView.setUser(user);
            displayNameView.setUser(user);
        }

        private void bindDate(Date date) {
            Context context = getContext();
            dateView.setText(DateFormat.getDateFormat(context).format(date));
            timeView.setText(DateFormat.getTimeFormat(context).format(date));
        }
    }

    private static class DeliveryMarkerView extends FrameLayout {
        private View separator;
        private ImageView iconView;
        private TextView textView;
        private TextView dateView;
        private TextView timeView;

        private DeliveryMarkerView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.toktv_activity_chat_message__item_delivery_marker, this, true);

            separator = findViewById(R.id.toktv_separator);
            iconView = (ImageView) findViewById(R.id.toktv_image);
            textView = (TextView) findViewById(R.id.toktv_text);
            dateView = (TextView) findViewById(R.id.toktv_date);
            timeView = (TextView) findViewById(R.id.toktv_time);
        }

        /**
         * Returns the row to its defaults: separator visible, no icon or tint, empty text.
         * Headings built directly call hideSeparator afterwards.
         */
        private void reset() {
            separator.setVisibility(VISIBLE);
            iconView.setImageBitmap(null);
            iconView.clearTokTvColorFilter();
            textView.setText("");
            dateView.setText("");
            timeView.setText("");
        }

        private void hideSeparator() {
            separator.setVisibility(GONE);
        }

        private void setImage(int imageId) {
            iconView.setImageResource(imageId);
        }

        /**
         * Takes a color resource id, not a color value, and resolves it through ColorResources
         * before tinting the icon.
         */
        private void setIconColor(int foregroundColorId) {
            iconView.setTokTvColorFilter(ColorResources.getDefaultColor(getContext(), foregroundColorId));
        }

        private void setTextRes(int textResId) {
            textView.setText(textResId);
        }

        private void setDate(Date date) {
            Context context = getContext();
            dateView.setText(DateFormat.getDateFormat(context).format(date));
            timeView.setText(DateFormat.getTimeFormat(context).format(date));
        }
    }

    /**
     * Adapts the marker cursor to a RecyclerView. A DataSetObserver on the current cursor keeps
     * dataValid and the list in step with changes to the cursor.
     */
    private class MarkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private CursorObserver cursorObserver;
        private Cursor cursor;
        /**
         * False when there is no cursor or the cursor was invalidated, so getItemCount never reads
         * a cursor that cannot be used.
         */
        private boolean   dataValid;

        private MarkerAdapter() {
            cursorObserver = new CursorObserver();
        }

        /**
         * Unregisters the observer from the old cursor before taking the new one, so changes to
         * the old cursor no longer refresh this list.
         */
        public void swapCursor(Cursor data) {
            if(cursor != null) {
                cursor.unregisterDataSetObserver(cursorObserver);
                cursor = null;
            }
            cursor = data;
            if(cursor != null) {
                dataValid = true;
                cursor.registerDataSetObserver(cursorObserver);
            } else {
                dataValid = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataValid? cursor.getCount() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row on one screen has the same type: 2 for group chats (UserMarkerView) and 1
            // otherwise (DeliveryMarkerView).
            return isGroup? 2:1;
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = null;

            if(viewType == 1) {
                holder = new MarkerAdapter.DeliveryMarkerHolder(new MessageActivity.DeliveryMarkerView(parent.getContext()));
            } else if(viewType == 2) {
                holder = new MarkerAdapter.UserMarkerHolder(new UserMarkerView(parent.getContext()));
            } else {
                // Only types 1 and 2 can come from getItemViewType, so any other value is a
                // programming error.
                throw new RuntimeException("unexpected view type: " + viewType);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {

            // Positions are below getItemCount, which is the cursor's count while dataValid is
            // true, so the move lands on a real row.
            cursor.moveToPosition(position);
            MessageMarker marker = ChatManager2.markerFromCursor(cursor);
            if(holder instanceof DeliveryMarkerHolder) {
                MessageActivity.DeliveryMarkerView markerView = ((MarkerAdapter.DeliveryMarkerHolder) holder).markerView;
                markerView.reset();

                // Only DISPLAYED fills the row. Any other type stays blank after reset.
                switch (marker.getType()) {
                    case DISPLAYED:
                        markerView.setImage(R.drawable.toktv_chat_marker_sent);
                        markerView.setIconColor(R.color.toktv_chat_marker_displayed);
                        markerView.setTextRes(R.string.toktv_chat_message_marker_displayed);
                        markerView.setDate(marker.getDate());
                    break;
                    default:
                        break;
                }
            } else if(holder instanceof UserMarkerHolder) {
                UserMarkerView markerView = ((UserMarkerHolder) holder).markerView;
                markerView.reset();
                markerView.bindUser(marker.getUser());
                markerView.bindDate(marker.getDate());
            }
        }

        /**
         * Mirrors the cursor's state into dataValid. A change makes the rows readable again, and
         * an invalidation drops the count to 0 until a new cursor or a change arrives.
         */
        private class CursorObserver extends DataSetObserver {
            @Override
            public void onChanged() {
                super.onChanged();

                dataValid = true;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();

                dataValid = false;
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps a typed reference to the row so binding needs no cast of itemView.
         */
        private class DeliveryMarkerHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
            private DeliveryMarkerView markerView;

            private DeliveryMarkerHolder(MessageActivity.DeliveryMarkerView itemView) {
                super(itemView);
                markerView = itemView;
            }
        }

        private class UserMarkerHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
            private UserMarkerView markerView;

            private UserMarkerHolder(UserMarkerView itemView) {
                super(itemView);
                markerView = itemView;
            }
        }
    }
}
