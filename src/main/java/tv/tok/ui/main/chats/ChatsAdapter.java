/*
 * Feeds a RecyclerView with one row per chat read from a cursor, choosing a private or group row
 * holder by chat type and filling in each row's name, avatar, last-message preview, unread badge
 * and relative timestamp. A DataSetObserver on the cursor sets cursorValid and redraws the list
 * when the cursor changes or is invalidated. Row holders register per-chat and per-user listeners
 * only while their view is attached to the window. Each attached holder keeps its timestamp view
 * in timeViews, so a main-thread Runnable can rewrite every visible timestamp once a minute
 * between startTimestampUpdates and stopTimestampUpdates. A long press opens an options dialog
 * whose choices lead through a confirmation dialog to clearing, deleting or leaving the chat, with
 * a loading dialog shown around each ChatManager2 call.
 */
package tv.tok.ui.main.chats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.LoadingDialog;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.ChatStatusMessage;
import tv.tok.chat.GroupChatMember;
import tv.tok.chat.Message;
import tv.tok.ui.chatmanagement.GroupChatOptionsActivity;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.StringUtils;
import tv.tok.view.AvatarView;

/**
 * Adapter for the list of chats.
 */
class ChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static handler on the main looper, shared by every adapter instance; it drives the
     * once-a-minute timestamp ticks and moves progress-dialog changes onto the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Activity activity;
    private OnChatSelectedListener chatClickListener;
    private Cursor cursor;
    /**
     * False when no cursor is set or after the cursor reports invalidation; getItemCount then
     * returns 0, so no row reads the cursor.
     */
    private boolean cursorValid;
    private final ChatsDataObserver cursorObserver = new ChatsDataObserver();

    /**
     * Maps each attached row's timestamp TextView to the chat time in milliseconds it shows.
     * Entries are added on attach or bind and removed on detach or rebind, so refreshTimestamps
     * only touches rows on screen. Because the map is keyed by view, a recycled holder overwrites
     * its own entry instead of adding a second one.
     */
    private final Map<TextView, Long> timeViews = new HashMap<>();
    private final Runnable timestampRefresher = new Runnable() {
        @Override
        public void run() {
            refreshTimestamps();
        }
    };

    /**
     * Non-null only while a loading dialog exists; showProgressNow treats null as "nothing shown",
     * so overlapping operations share one dialog.
     */
    private ProgressDialog progressDialog;

    ChatsAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setOnChatSelectedListener(OnChatSelectedListener listener) {
        chatClickListener = listener;
    }

    /**
     * Unregisters the observer from the previous cursor before replacing it, so a discarded cursor
     * can no longer trigger redraws; the previous cursor is not closed here. Passing null leaves
     * cursorValid false and empties the list.
     */
    public void swapCursor(Cursor cursor) {
        if (this.cursor != null){
            this.cursor.unregisterDataSetObserver(cursorObserver);
            this.cursor = null;
        }

        this.cursor = cursor;

        if (this.cursor != null){
            cursorValid = true;
            this.cursor.registerDataSetObserver(cursorObserver);
        } else {
            cursorValid = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Schedules the first refresh one minute out; refreshTimestamps reposts itself, so ticks
     * continue until stopTimestampUpdates removes the pending callback.
     */
    public void startTimestampUpdates() {
        mainHandler.postDelayed(timestampRefresher, 60000L);
    }

    public void stopTimestampUpdates() {
        mainHandler.removeCallbacks(timestampRefresher);
    }

    /**
     * Reads the chat at this position to pick view type 0 for private and 1 for group, the same
     * numbers onCreateViewHolder switches on; any other chat type throws. The cursor is only read
     * for positions below getItemCount, which is zero while no valid cursor is set.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType;

        cursor.moveToPosition(position);
        Chat chat = ChatManager2.chatFromCursor(cursor);

        switch (chat.getType()) {
            case PRIVATE:
                itemType = 0;
                break;

            case GROUP:
                itemType = 1;
                break;

            default:
                throw new RuntimeException("unhandled chat type: " + chat.getType());
        }

        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; only the holder class, and so the binding
        // logic, differs.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.toktv_activity_main_fragment_chats__item,
                                           parent, false);

        RecyclerView.ViewHolder result;

        switch (viewType) {
            case 0:
                result = new ChatsAdapter.PrivateChatViewHolder(view);
                break;

            case 1:
                result = new ChatsAdapter.GroupChatViewHolder(view);
                break;

            default:
                throw new RuntimeException("unhandled chat view type: " + viewType);
        }

        return result;
    }

    /**
     * Moves the cursor to the row and converts it to a Chat before binding; the cast holds because
     * onCreateViewHolder only creates ChatViewHolder subclasses.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        Chat chat = ChatManager2.chatFromCursor(cursor);

        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        chatViewHolder.bind(chat);

        if (position > 0) {
            // if this is not the first row, also show a top divider
            chatViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            // The GONE branch is needed because holders are recycled, and one last bound to a
            // lower row would otherwise keep its divider visible at position 0.
            chatViewHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cursorValid ? cursor.getCount() : 0;
    }

    /**
     * Builds the one-line preview from the chat's last message as returned by ChatManager2, or an
     * empty string when there is none. In group chats an incoming message is prefixed with the
     * sender's short name: a text "hi" from a sender whose short name is Ann becomes "Ann: hi".
     * Outgoing messages, private chats and incoming messages without a sender get no prefix.
     */
    private String getChatPreview(Chat chat) {
        String result = "";

        Message msg = ChatManager2.getLastMessage(activity, chat.getId());
        if (msg != null) {
            String entry = "";
            if (Chat.Type.GROUP.equals(chat.getType()) && Message.Direction.IN.equals(msg.getDirection())) {
                User sender = msg.getSender();
                if (sender != null) {
                    entry = sender.getShortName() + ": ";
                } else {
                    entry = "";
                }
            }

            switch (msg.getContentType()) {
                case STATUS:
                    Message.Content.Status status = (Message.Content.Status) msg.getContent();
                    entry += ChatStatusMessage.render(activity, status);
                    break;

                case TEXT:
                    Message.Content.TextContent text = (Message.Content.TextContent) msg.getContent();
                    entry += text.getText();
                    break;

                case PICTURE:
                    // Media previews start with a code point above 0xFFFF, so Character.toChars
                    // turns it into a two-char surrogate pair before it is joined with the
                    // localized type name.
                    entry += new String(Character.toChars(0x1F4F7)) + " " + activity.getString(R.string.toktv_chat_message_type_picture);
                    break;

                case AUDIO:
                    entry += new String(Character.toChars(0x1F50A)) + " " + activity.getString(R.string.toktv_chat_message_type_audio);
                    break;

                case SOUND:
                    entry += new String(Character.toChars(0x1F50A)) + " " + activity.getString(R.string.toktv_chat_message_type_sound);
                    break;

                // Resetting entry here also drops any sender prefix built above, so unknown
                // content types give a fully empty preview.
                default:
                    // treat as empty entry
                    entry = "";
                    break;
            }

            result = entry;
        }

        return result;
    }

    /**
     * Rewrites each registered timestamp from its stored time, so labels such as minutes-ago
     * advance without rebinding rows, then reposts itself for the next minute.
     */
    private void refreshTimestamps() {
        for (TextView view : timeViews.keySet()) {
            view.setText(formatTimestamp(timeViews.get(view)));
        }

        mainHandler.postDelayed(timestampRefresher, 60000L);
    }

    /**
     * Builds the long-press menu from the chat state. Private chats offer only delete. Group chats
     * offer group options, plus delete once the user has left, or clear history and leave while
     * still a member. The click handler matches the chosen label against the same strings rather
     * than using the index, because the item list changes with chat state.
     */
    private void showChatOptions(final Chat chat, String displayName) {
        String deleteText = activity.getString(R.string.toktv_action_delete);
        final String groupOptionsText = activity.getString(R.string.toktv_action_groupoptions);

        String clearHistoryText = activity.getString(R.string.toktv_action_clearhistory);
        String leaveGroupText = activity.getString(R.string.toktv_action_leavegroupchat);
        final String[] items;
        List<String> itemList = new ArrayList<>();
        if (Chat.Type.PRIVATE.equals(chat.getType())) {
            itemList.add(deleteText);
        } else if (Chat.Type.GROUP.equals(chat.getType())) {
            itemList.add(groupOptionsText);
            if (chat.hasLeft()) {
                itemList.add(deleteText);
            } else {
                itemList.add(clearHistoryText);
                itemList.add(leaveGroupText);
            }
        }

        items = itemList.toArray(new String[itemList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));
        builder.setTitle(displayName);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(deleteText)) {
                    confirmDeleteChat(chat);
                } else if (items[which].equals(groupOptionsText)) {
                    // Opens the group options screen for this chat, passing its id under the
                    // "chatId" extra.
                    Intent intent = new Intent(activity, GroupChatOptionsActivity.class);
                    intent.putExtra("chatId", chat.getId());
                    ActivityLauncher.startWithOrientation(activity, intent);
                } else if (items[which].equals(clearHistoryText)) {
                    confirmClearHistory(chat);
                } else if (items[which].equals(leaveGroupText)) {
                    confirmLeaveGroup(chat);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Labels a time relative to local midnight today. Times from today show "now" under a minute,
     * whole minutes under an hour, and whole hours otherwise. The 24 hours before midnight show
     * the yesterday string, and the 7 days before midnight show the weekday name. Older times in
     * the current year show day and month name, and earlier years use the locale's medium date.
     * Example: at 14:30, a 12:05 timestamp has a delta of 145 minutes, so 145/60 = 2 is passed to
     * the hour string.
     */
    private String formatTimestamp(long timestamp) {
        String result;

        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // Truncates to midnight local time; cal still holds today's year, which the same-year
        // check below reads.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long dayStart = cal.getTimeInMillis();

        // A timestamp later than now also lands here, and its negative delta selects the "now"
        // label.
        if (timestamp >= dayStart) { // today
            long delta = now - timestamp;
            if (delta < 60 * 1000L) {
                result = activity.getString(R.string.toktv_now);
            } else if (delta < 60 * 60 * 1000L) {
                result = activity.getString(R.string.toktv_minute_symbol, delta / (60 * 1000L));
            } else {
                result = activity.getString(R.string.toktv_hour_symbol, delta / (60 * 60 * 1000L));
            }
        } else if (timestamp >= (dayStart - 1*24*60*60*1000L)) { // 1 day ago
            result = activity.getString(R.string.toktv_yesterday);
        } else if (timestamp >= (dayStart - 7*24*60*60*1000L)) { // 1 week ago
            result = DateFormat.format("EEEE", timestamp).toString();
        } else {
            Calendar setCal = Calendar.getInstance();
            setCal.setTimeInMillis(timestamp);
            // Compares the calendar year of the timestamp with the year of today's midnight held
            // in cal.
            if (setCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                result = DateFormat.format("dd MMMM", timestamp).toString();
            } else {
                result = DateFormat.getMediumDateFormat(activity).format(timestamp);
            }
        }

        return result;
    }

    /**
     * Only the positive button goes on to clearHistory; the cancel button, back or an outside tap
     * just dismiss.
     */
    private void confirmClearHistory(final Chat chat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));
        builder.setTitle(R.string.toktv_action_clearhistory);
        builder.setMessage(R.string.toktv_clearchat_confirm);
        builder.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.toktv_action_clearhistory, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearHistory(chat);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Shows the loading dialog, then asks ChatManager2 to clear the history. Success records an
     * analytics event; failure logs the error with the chat id and shows a general-error toast. In
     * both cases the dialog is hidden through hideProgress, which works from any thread.
     */
    private void clearHistory(final Chat chat) {
        showProgress();
        ChatManager2.clearHistory(activity, chat, new ChatManager2.ChatResultCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                hideProgress();
                TokTvAnalyticsHelper.trackEvent(activity, "Social", "Chat", "Clear");
            }

            @Override
            public void onError(Exception error) {
                Log.e(TokTvConfig.appLabel, "unexpected error while deleting history for chat "
                                          + chat.getId(),
                                    error);

                hideProgress();
                Toast.makeText(activity, R.string.toktv_toast_general_error, Toast.LENGTH_LONG)
                     .show();
            }
        });
    }

    /**
     * Same confirmation flow as confirmClearHistory, leading to deleteChat only on the positive
     * button.
     */
    private void confirmDeleteChat(final Chat chat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));
        builder.setTitle(R.string.toktv_action_delete);
        builder.setMessage(R.string.toktv_deletechat_confirm);
        builder.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.toktv_action_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteChat(chat);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Mirrors clearHistory's progress, analytics and error handling around
     * ChatManager2.deleteChat.
     */
    private void deleteChat(final Chat chat) {
        showProgress();
        ChatManager2.deleteChat(activity, chat, new ChatManager2.ChatResultCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                hideProgress();
                TokTvAnalyticsHelper.trackEvent(activity, "Social", "Chat", "Delete");
            }

            @Override
            public void onError(Exception error) {
                Log.e(TokTvConfig.appLabel, "unexpected error while deleting chat " + chat.getId(), error);

                hideProgress();
                Toast.makeText(activity, R.string.toktv_toast_general_error, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Same confirmation flow, leading to leaveGroupChat only on the positive button.
     */
    private void confirmLeaveGroup(final Chat chat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));
        builder.setTitle(R.string.toktv_action_leavegroupchat);
        builder.setMessage(R.string.toktv_leavegroupchat_confirm);
        builder.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.toktv_action_leavegroupchat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                leaveGroupChat(chat);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Leaves by removing the current session user from the group's members; if UserSession has no
     * current user, no request is sent.
     */
    private void leaveGroupChat(final Chat chat) {
        showProgress();
        User self = UserSession.getCurrentUser();
        if (self != null) {
            ChatManager2.removeGroupMember(activity, chat, self,
                    new ChatManager2.ChatResultCallback<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            hideProgress();
                            TokTvAnalyticsHelper.trackEvent(activity, "Social", "Chat", "Leave");
                        }

                        @Override
                        public void onError(Exception error) {
                            Log.e(TokTvConfig.appLabel,
                                    "unexpected error while leaving group chat "
                                            + chat.getId(), error);

                            hideProgress();
                            Toast.makeText(activity, R.string.toktv_toast_general_error,
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
            );
        }
    }

    /**
     * Callable from any thread; off the main thread the work is posted to the main handler, since
     * dialogs must be touched on the UI thread.
     */
    protected void showProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showProgressNow();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressNow();
                }
            });
        }
    }

    /**
     * Creates and shows a dialog only when none exists, so repeated calls before hideProgress
     * still show one dialog. Any Throwable from show() is ignored while the field stays set, so
     * hideProgressNow can still clear it.
     */
    private void showProgressNow() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            try {
                progressDialog.show();
            } catch (Throwable ignored) {
            }
        }
    }

    protected void hideProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            hideProgressNow();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgressNow();
                }
            });
        }
    }

    /**
     * Dismisses only if showing and ignores errors from dismissal, but the field is cleared
     * whenever it was set, so the next showProgress builds a fresh dialog.
     */
    private void hideProgressNow() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Throwable e) {
            }
            progressDialog = null;
        }
    }

    /**
     * Registered on the current cursor by swapCursor. onChanged marks the data valid and
     * onInvalidated marks it invalid so the list empties; both redraw the whole list.
     */
    private class ChatsDataObserver extends DataSetObserver {

        ChatsDataObserver() {
            super();
        }

        @Override
        public void onChanged() {
            super.onChanged();

            cursorValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();

            cursorValid = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Base row holder. The chat listener and the timeViews entry exist only while a chat is bound
     * and the view is attached. Bind, attach and detach each add or remove them, and the attached
     * flag tells bind whether the old chat's registrations exist to undo. Subclasses extend bind
     * and hook onAttached and onDetached, which run after the base registrations.
     */
    private abstract class ChatViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        View divider;
        TextView displayName;
        TextView preview;
        AvatarView avatar;
        TextView timestamp;
        TextView badge;

        protected Chat chat;

        /**
         * True between the attach and detach callbacks; a holder bound while detached leaves
         * registration to the attach callback.
         */
        boolean attached = false;

        /**
         * Redraws the preview and badge when ChatManager2 reports an update for the bound chat,
         * under whose id it is registered.
         */
        private ChatManager2.ChatEventListener chatListener = new ChatManager2.ChatEventListener() {
            @Override
            public void onChatUpdated() {
                refreshPreview();
            }
        };

        ChatViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = this.itemView.findViewById(R.id.toktv_divider);
            avatar = (AvatarView) this.itemView.findViewById(R.id.toktv_avatar);
            displayName = (TextView) this.itemView.findViewById(R.id.toktv_displayname);
            preview = (TextView) this.itemView.findViewById(R.id.toktv_preview);
            timestamp = (TextView) this.itemView.findViewById(R.id.toktv_timestamp);
            badge = (TextView) this.itemView.findViewById(R.id.toktv_badge);

            this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attached = true;

                    // A holder attached before any bind has no chat, so nothing is registered;
                    // bind registers later because attached is then true.
                    if (chat != null) {
                        long time = chat.getTimestamp().getTime();
                        timeViews.put(timestamp, time);
                        timestamp.setText(formatTimestamp(time));

                        ChatManager2.addChatEventListener(chat.getId(), chatListener);
                    }

                    onAttached();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    attached = false;

                    if (chat != null) {
                        timeViews.remove(timestamp);
                        ChatManager2.removeChatEventListener(chat.getId(), chatListener);
                    }

                    onDetached();
                }
            });
            // The options menu opens only when a selection listener is set, a chat is bound and a
            // user is logged in. Returning false otherwise does not consume the press. The dialog
            // title is the text currently shown in displayName.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ((chatClickListener != null)
                            && (chat != null)
                            && UserSession.isLoggedIn()) {
                        showChatOptions(chat, displayName.getText().toString());
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((chatClickListener != null) && (chat != null)) {
                        chatClickListener.onChatClicked(chat);
                    }
                }
            });
        }

        /**
         * Order matters: the old chat's listener and time entry are removed using this.chat before
         * it is replaced, otherwise the listener would stay registered under the old chat id. The
         * preview refreshes even while detached, but the timestamp text is only set while
         * attached; a detached holder gets it from the attach callback.
         */
        public void bind(Chat chat) {
            if ((this.chat != null) && attached) {
                timeViews.remove(this.timestamp);
                ChatManager2.removeChatEventListener(this.chat.getId(), chatListener);
            }

            this.chat = chat;
            refreshPreview();

            if ((this.chat != null) && attached) {
                long time = this.chat.getTimestamp().getTime();
                timeViews.put(timestamp, time);
                timestamp.setText(formatTimestamp(time));

                ChatManager2.addChatEventListener(this.chat.getId(), chatListener);
            }
        }

        protected void onAttached() {
        }

        protected void onDetached() {
        }

        /**
         * Shows the preview and unread count, e.g. 3 unread gives the badge text "3". With zero
         * unread the badge becomes INVISIBLE rather than GONE, so it keeps its space in the row.
         */
        protected void refreshPreview() {
            preview.setText((chat != null) ? getChatPreview(chat) : "");
            if ((chat != null) && (chat.getUnreadCount() > 0)) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(String.valueOf(chat.getUnreadCount()));
            } else {
                badge.setVisibility(View.INVISIBLE);
                badge.setText("");
            }
        }
    }

    /**
     * Private chat row whose name and avatar come from the chat's peer user; a user listener keeps
     * them current while attached.
     */
    private class PrivateChatViewHolder extends ChatViewHolder {

        private User user;
        private UserManager.UserUpdateListener userListener = new UserManager.UserUpdateListener() {
            @Override
            public void onUserUpdated(User user) {
                refreshUser();
            }
        };

        PrivateChatViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Registers for updates to the peer set by the last bind; it runs after the base attach
         * callback has registered the chat listener.
         */
        @Override
        protected void onAttached() {
            super.onAttached();

            if (user != null) {
                UserManager.addUserListener(user, userListener);
            }
        }

        @Override
        protected void onDetached() {
            super.onDetached();

            if (user != null) {
                UserManager.removeUserListener(user, userListener);
            }
        }

        /**
         * Runs the base bind first, then drops the listener for the previous peer and reads the
         * new peer from this.chat. Because getPeer is called on the bound chat, this bind expects
         * a non-null chat.
         */
        @Override
        public void bind(Chat chat) {
            super.bind(chat);

            if ((user != null) && attached) {
                UserManager.removeUserListener(user, userListener);
            }

            user = this.chat.getPeer();

            refreshUser();

            if (attached && (user != null)) {
                UserManager.addUserListener(user, userListener);
            }
        }

        private void refreshUser() {
            avatar.setUser(user);
            displayName.setText((user != null) ? user.getDisplayName() : "");
        }
    }

    /**
     * Group chat row. The name and avatar initials are set in refreshPreview, so chat updates and
     * member updates both redraw them along with the preview. Every distinct member is listened to
     * while attached.
     */
    private class GroupChatViewHolder extends ChatViewHolder {

        private User[] members;
        private UserManager.UserUpdateListener memberListener = new UserManager.UserUpdateListener() {
            @Override
            public void onUserUpdated(User user) {
                refreshPreview();
            }
        };

        private GroupChatViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void refreshPreview() {
            super.refreshPreview();

            // A null chat name is handed to both the avatar and StringUtils.toDisplayText as is.
            String chatName = (chat != null) ? chat.getName() : null;

            avatar.setInitialsFrom(chatName);
            displayName.setText(StringUtils.toDisplayText(chatName));
        }

        @Override
        protected void onAttached() {
            super.onAttached();

            if (chat != null) {
                loadMembers();
            }
        }

        @Override
        protected void onDetached() {
            super.onDetached();

            if (chat != null) {
                unloadMembers();
            }
        }

        /**
         * Releases the previous chat's member listeners before super.bind replaces this.chat, then
         * loads members for the new chat. Like the base bind, it only touches registrations while
         * attached.
         */
        @Override
        public void bind(Chat chat) {
            if ((this.chat != null) && attached) {
                unloadMembers();
                members = null;
            }

            super.bind(chat);

            if ((this.chat != null) && attached) {
                loadMembers();
            }
        }

        /**
         * Lists the bound chat's members, skipping entries without a user and duplicates by
         * equals, and adds memberListener once per distinct user. The array keeps that exact set
         * for unloadMembers. Example: members A, one without a user, A again and B give listeners
         * on A and B and an array of length 2.
         */
        private void loadMembers() {
            List<User> userList = new ArrayList<>();
            for (GroupChatMember m : ChatManager2.getGroupMembers(activity, chat.getId())) {
                User u = m.getUser();
                if (u != null) {
                    if (!userList.contains(u)) {
                        UserManager.addUserListener(u, memberListener);
                        userList.add(u);
                    }
                }
            }

            members = userList.toArray(new User[userList.size()]);
        }

        /**
         * Does nothing when members is already null, so a repeated call after the first changes
         * nothing.
         */
        private void unloadMembers() {
            if (members != null) {
                for (User member : members) {
                    UserManager.removeUserListener(member, memberListener);
                }
                members = null;
            }
        }
    }

    /**
     * Receives the chat of a tapped row; a listener must also be set for the long-press menu to
     * open.
     */
    public interface OnChatSelectedListener {
        void onChatClicked(Chat chat);
    }
}
