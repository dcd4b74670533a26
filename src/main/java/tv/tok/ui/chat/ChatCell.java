/*
 * Builds one row of a chat list as a vertical LinearLayout. From top to bottom the row holds a
 * status timestamp, an optional avatar-and-name wrapper for grouped incoming messages, the
 * subclass content, a time-and-delivery line aligned by direction, and a divider. Colors are
 * resolved once per direction in the constructor and kept in protected fields for subclasses. The
 * constructor calls addContentViews before any subclass constructor body runs, and bind stores the
 * chat and message before calling updateContent. Detaching clears the user views and calls
 * releaseContent, and create picks the subclass from the message type.
 */
package tv.tok.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tv.tok.R;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.user.User;
import tv.tok.util.ColorResources;
import tv.tok.view.AvatarView;
import tv.tok.view.ImageView;
import tv.tok.view.UserDisplayNameView;

/**
 * Subclasses supply the content views and the bind and release logic, while the public setters
 * drive the shared chrome without touching the bound message.
 */
abstract class ChatCell extends LinearLayout
{
    /**
     * Used for every inflation, string lookup and date format in this class and its subclasses.
     */
    protected Activity activity;
    private TextView statusTimestampView;
    /**
     * The avatar and name views stay null unless the cell is grouped and incoming, so every use of
     * them is guarded by a null check.
     */
    private AvatarView avatarView;
    private UserDisplayNameView displayNameView;
    private TextView timestampView;
    private ImageView deliveryView;

    /**
     * The chat and message stay null until bind, so subclasses must read them only from
     * updateContent or later.
     */
    protected Chat chat;
    protected Message message;

    protected Message.Direction direction;
    /**
     * STATUS cells get Color.TRANSPARENT for all four colors, and an unhandled direction makes the
     * constructor throw from the lookup helpers.
     */
    protected int backgroundColor;
    protected int errorColor;
    protected int textColor;
    protected int linkColor;

    /**
     * Subclass fields given explicit initializers would be reset after addContentViews has set
     * them, because the super constructor runs first; the subclasses here declare their view
     * fields without initializers.
     */
    public ChatCell(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity);

        this.activity = activity;
        this.direction = direction;
        this.backgroundColor = backgroundColorFor(this.activity, this.direction);
        this.errorColor = errorColorFor(this.activity, this.direction);
        this.textColor = textColorFor(this.activity, this.direction);
        this.linkColor = linkColorFor(this.activity, this.direction);

        setOrientation(VERTICAL);

        statusTimestampView = (TextView) LayoutInflater.from(this.activity).inflate(R.layout.toktv_view_chat_cell_status_timestamp, this, false);
        addView(statusTimestampView);

        // By default the content is stacked directly inside this cell, under the status timestamp.
        LinearLayout bodyContainerView = this;
        // Only grouped incoming cells get the wrapper, which redirects the content and time line
        // into its inner toktv_bodycontainer.
        if (grouped && Message.Direction.IN.equals(direction)) {
            View bodyContainerWrapper = LayoutInflater.from(this.activity).inflate(R.layout.toktv_view_chat_cell_group_in_bodycontainer, this, false);
            avatarView = (AvatarView) bodyContainerWrapper.findViewById(R.id.toktv_avatar);
            displayNameView = (UserDisplayNameView) bodyContainerWrapper.findViewById(R.id.toktv_displayname);
            bodyContainerView = (LinearLayout) bodyContainerWrapper.findViewById(R.id.toktv_bodycontainer);
            // The layout params produced by inflating with this as root (but not attached) are
            // reused so the XML layout attributes survive.
            addView(bodyContainerWrapper, bodyContainerWrapper.getLayoutParams());
        }
        // This is a virtual call made during construction, so the subclass sees its direction and
        // color fields already set but none of its own constructor code run.
        addContentViews(bodyContainerView);

        View messageTimestampDeliveryContainer = LayoutInflater.from(this.activity).inflate(R.layout.toktv_view_chat_cell_message_timestamp_delivery, this, false);
        timestampView = (TextView) messageTimestampDeliveryContainer.findViewById(R.id.toktv_chat_cell_timestamp);
        deliveryView = (ImageView) messageTimestampDeliveryContainer.findViewById(R.id.toktv_chat_cell_delivery);
        // The cast holds because inflating against this LinearLayout yields
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams timestampLayoutParams = (LinearLayout.LayoutParams) messageTimestampDeliveryContainer.getLayoutParams();
        if (this.direction == Message.Direction.IN) {
            timestampLayoutParams.gravity = Gravity.START;
        } else if (this.direction == Message.Direction.OUT) {
            timestampLayoutParams.gravity = Gravity.END;
        } else if (this.direction == Message.Direction.STATUS) {
            timestampLayoutParams.gravity = Gravity.CENTER;
        }
        // The time line is added to the body container, so in grouped incoming cells it sits
        // inside the wrapper under the content.
        bodyContainerView.addView(messageTimestampDeliveryContainer, timestampLayoutParams);

        // A plain empty View acts as the divider, with its height taken from a dimension resource
        // and rounded to whole pixels.
        View messageDivider = new View(this.activity);
        addView(messageDivider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(getResources().getDimension(R.dimen.toktv_chat_message_divider_height))
        ));
    }

    protected abstract void addContentViews(LinearLayout parent);

    /**
     * Does nothing on cells without the avatar and name views, and a null user hides both views.
     */
    public void setUser(User user) {
        if (avatarView != null && displayNameView != null) {
            if (user == null) {
                avatarView.setUser(null);
                displayNameView.setUser(null);
                avatarView.setVisibility(GONE);
                displayNameView.setVisibility(GONE);
            } else {
                avatarView.setUser(user);
                displayNameView.setUser(user);
                avatarView.setVisibility(VISIBLE);
                displayNameView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows a day label plus time (see formatTimestamp), while setMessageTimestamp shows only the
     * time; null hides the view.
     */
    public void setStatusTimestamp(Date timestamp) {
        if (timestamp == null) {
            statusTimestampView.setText("");
            statusTimestampView.setVisibility(GONE);
        } else {
            statusTimestampView.setText(formatTimestamp(timestamp));
            statusTimestampView.setVisibility(VISIBLE);
        }
    }

    public void setMessageTimestamp(Date timestamp) {
        if (timestamp == null) {
            timestampView.setText("");
            timestampView.setVisibility(GONE);
        } else {
            timestampView.setText(formatTime(timestamp));
            timestampView.setVisibility(VISIBLE);
        }
    }

    public void clearTimestamp() {
        setMessageTimestamp(null);
    }

    /**
     * With either argument null the marker is hidden. Any status other than OK shows the pending
     * marker whatever the delivery; OK with OUT_NO_ACK shows the sent marker in the normal
     * foreground color; OK with OUT_DISPLAYED shows the same marker in the displayed color; any
     * other delivery hides it.
     */
    public void setDelivery(Message.Status status, Message.Delivery delivery) {
        if (status == null || delivery == null) {
            deliveryView.setImageBitmap(null);
            deliveryView.clearTokTvColorFilter();
            deliveryView.setVisibility(GONE);
            return;
        }
        if (!Message.Status.OK.equals(status)) {
            deliveryView.setImageResource(R.drawable.toktv_chat_marker_pending);
            deliveryView.setTokTvColorFilter(ColorResources.getColor(getContext(), R.color.toktv_chat_fg));
            deliveryView.setVisibility(VISIBLE);
        } else {
            if (Message.Delivery.OUT_NO_ACK.equals(delivery)) {
                deliveryView.setImageResource(R.drawable.toktv_chat_marker_sent);
                deliveryView.setTokTvColorFilter(ColorResources.getColor(getContext(), R.color.toktv_chat_fg));
                deliveryView.setVisibility(VISIBLE);
            } else if (Message.Delivery.OUT_DISPLAYED.equals(delivery)) {
                deliveryView.setImageResource(R.drawable.toktv_chat_marker_sent);
                deliveryView.setTokTvColorFilter(ColorResources.getColor(getContext(), R.color.toktv_chat_marker_displayed));
                deliveryView.setVisibility(VISIBLE);
            } else {
                deliveryView.setImageBitmap(null);
                deliveryView.clearTokTvColorFilter();
                deliveryView.setVisibility(GONE);
            }
        }
    }

    public void clearDelivery() {
        setDelivery(null, null);
    }

    /**
     * The fields must be set before updateContent because subclasses read them there, and
     * markDisplayed runs after the content is drawn.
     */
    public final void bind(Chat chat, Message message) {
        this.chat = chat;
        this.message = message;
        updateContent();
        ChatManager2.markDisplayed(this.activity, this.message);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Releases user bindings and subclass resources such as listeners when the row leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (avatarView != null) {
            avatarView.setUser(null);
        }
        if (displayNameView != null) {
            displayNameView.setUser(null);
        }
        releaseContent();
    }

    protected abstract void updateContent();

    protected abstract void releaseContent();

    /**
     * Compares the message time against local midnight today. Times from midnight on give "today",
     * times in the 24 hours before give "yesterday", and times within the 7 days before give the
     * weekday name. Older times in the current year give day and month, and anything earlier uses
     * the medium date format. For example, a message from Monday 15:00 read on Wednesday falls
     * before Tuesday midnight but within the week, so it is shown as the weekday name plus the
     * time.
     */
    private String formatTimestamp(Date timestamp) {
        String time = formatTime(timestamp);
        long nowTime = System.currentTimeMillis();
        long messageTime = timestamp.getTime();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(nowTime);
        // Truncating the calendar fields to zero yields today's local midnight in todayTime.
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        long todayTime = nowCal.getTimeInMillis();
        String formatted;
        if (messageTime >= todayTime) {
            formatted = activity.getString(R.string.toktv_today) + ", " + time;
        } else if (messageTime >= todayTime - 24 * 60 * 60 * 1000) {
            formatted = activity.getString(R.string.toktv_yesterday) + ", " + time;
        } else if (messageTime >= todayTime - 7 * 24 * 60 * 60 * 1000) {
            formatted = DateFormat.format("EEEE", timestamp) + ", " + time;
        } else {
            Calendar timestampCal = Calendar.getInstance();
            timestampCal.setTimeInMillis(messageTime);
            // Truncating to midnight left nowCal's year unchanged, so it can be compared with the
            // message's year directly.
            if (timestampCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                formatted = DateFormat.format("dd MMMM", timestamp) + ", " + time;
            } else {
                formatted = DateFormat.getMediumDateFormat(activity).format(timestamp) + ", " + time;
            }
        }
        return formatted;
    }

    /**
     * getTimeFormat follows the device's 12- or 24-hour setting.
     */
    private String formatTime(Date timestamp) {
        return DateFormat.getTimeFormat(activity).format(timestamp);
    }

    private static int backgroundColorFor(Context context, Message.Direction direction) {
        switch (direction) {
            case IN:
                return getColor(context, R.color.toktv_chat_in_bg);
            case OUT:
                return getColor(context, R.color.toktv_chat_out_bg);
            case STATUS:
                return Color.TRANSPARENT;
            default:
                throw new RuntimeException("Unhandled Message.Direction value: " + direction);
        }
    }

    /**
     * Incoming cells return their normal background, so only outgoing bubbles change color when a
     * message fails.
     */
    private static int errorColorFor(Context context, Message.Direction direction) {
        switch (direction) {
            case IN:
                return getColor(context, R.color.toktv_chat_in_bg);
            case OUT:
                return getColor(context, R.color.toktv_chat_fg_error);
            case STATUS:
                return Color.TRANSPARENT;
            default:
                throw new RuntimeException("Unhandled Message.Direction value: " + direction);
        }
    }

    private static int textColorFor(Context context, Message.Direction direction) {
        switch (direction) {
            case IN:
                return getColor(context, R.color.toktv_chat_in_fg);
            case OUT:
                return getColor(context, R.color.toktv_chat_out_fg);
            case STATUS:
                return Color.TRANSPARENT;
            default:
                throw new RuntimeException("Unhandled Message.Direction value: " + direction);
        }
    }

    private static int linkColorFor(Context context, Message.Direction direction) {
        switch (direction) {
            case IN:
                return getColor(context, R.color.toktv_chat_in_fg_link);
            case OUT:
                return getColor(context, R.color.toktv_chat_out_fg_link);
            case STATUS:
                return Color.TRANSPARENT;
            default:
                throw new RuntimeException("Unhandled Message.Direction value: " + direction);
        }
    }

    /**
     * The cell class depends only on the message type, with unknown types falling back to a text
     * cell; the direction is passed through unchanged.
     */
    public static ChatCell create(Activity activity, Message.Direction direction, Message.Type type, boolean grouped) {
        ChatCell cell;
        switch (type) {
            case TEXT:
                cell = new ChatTextCell(activity, direction, grouped);
                break;
            case PICTURE:
                cell = new ChatCell_Picture(activity, direction, grouped);
                break;
            case AUDIO:
                cell = new ChatCell_Audio(activity, direction, grouped);
                break;
            case SOUND:
                cell = new ChatSoundCell(activity, direction, grouped);
                break;
            case STATUS:
                cell = new ChatStatusCell(activity, direction, grouped);
                break;
            default:
                cell = new ChatTextCell(activity, direction, grouped);
        }
        return cell;
    }

	/**
	 * From API 23 the theme-aware overload is called with a null theme, and older versions use the
	 * single-argument form.
	 */
	private static int getColor(Context context, int id) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? context.getResources().getColor(id, null) : context.getResources().getColor(id);
	}

}
