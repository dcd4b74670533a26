/*
 * Shows a text message in a direction-specific bubble and turns URLs, email addresses, phone
 * numbers and map addresses into links. For messages sent by a bot, each link is logged as an
 * advertising view when bound and replaced by a span that logs a click, opening http and https
 * links in WebActivity. As in the sound cell, outgoing cells add an error label, and a failed
 * outgoing message becomes clickable to resend.
 */
package tv.tok.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tv.tok.R;
import tv.tok.ads.AdLogger;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.ui.web.WebActivity;
import tv.tok.user.User;
import tv.tok.util.ActivityLauncher;
import tv.tok.xmpp.logadvertising.LogAdvertisingEvent;

@SuppressLint("ViewConstructor")
class ChatTextCell extends ChatCell
{
    private TextView textView;
    private TextView errorView;

    public ChatTextCell(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity, direction, grouped);
    }

    @Override
    protected void addContentViews(LinearLayout parent) {
        // The text and link colors come from the per-direction values the superclass computed
        // before calling this method.
        textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.toktv_view_chat_cell_text, this, false);
        textView.setTextColor(textColor);
        textView.setLinkTextColor(linkColor);
        if (direction == Message.Direction.IN) {
            textView.setBackgroundResource(R.drawable.toktv_chat_baloon_in_bg);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textLayoutParams.gravity = Gravity.START;
            parent.addView(textView, textLayoutParams);
        } else if (direction == Message.Direction.OUT) {
            textView.setBackgroundResource(R.drawable.toktv_chat_baloon_out_bg);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textLayoutParams.gravity = Gravity.END;
            parent.addView(textView, textLayoutParams);
            errorView = (TextView) LayoutInflater.from(activity).inflate(R.layout.toktv_view_chat_cell_error, this, false);
            LinearLayout.LayoutParams errorLayoutParams = (LinearLayout.LayoutParams) errorView.getLayoutParams();
            errorLayoutParams.gravity = Gravity.END;
            parent.addView(errorView, errorLayoutParams);
        }
    }

    /**
     * Also registering the listener on the text view, whose movement method handles touches for
     * links, lets a long press on the bubble reach the cell's handler.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        textView.setOnLongClickListener(l);
    }

    @Override
    protected void releaseContent() {}

    @Override
    protected void updateContent() {
        Message.Status status = message.getStatus();
        int color = (status == Message.Status.ERROR ? errorColor : backgroundColor);
        textView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // The placeholder stays when the content is not TextContent or reading its text throws.
        String text = "<unsupported message type>";
        try {
            text = ((Message.Content.TextContent) message.getContent()).getText();
        } catch (Exception e) {
        }
        User user = message.getSender();
        boolean sentByBot = (user != null && user.isBot());
        Spannable chatText = new SpannableString(text);
        // Linkify attaches URLSpan objects to chatText in place, and these are the spans the bot
        // branch reads back.
        Linkify.addLinks(chatText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        URLSpan[] chatUrls;
        Spannable displayedText;
        // chatUrls is assigned inside the condition, so links are rewrapped only for bot messages
        // that contain at least one detected link.
        if (sentByBot && (chatUrls = chatText.getSpans(0, chatText.length(), URLSpan.class)) != null && chatUrls.length > 0) {
            // A fresh copy of the same text carries none of the Linkify spans, so only the wrapped
            // spans get added, at the same start and end offsets.
            displayedText = new SpannableString(text);
            for (URLSpan chatUrl : chatUrls) {
                final String url = chatUrl.getURL();
                final Map<String, String> params = new HashMap<String, String>();
                params.put("id", url);
                params.put("bot", user.getId());
                // A view event is logged for every link each time updateContent runs, with the
                // link URL as id and the bot's user id.
                AdLogger.logEvent(activity, LogAdvertisingEvent.BOT_LINK_VIEW, params);
                URLSpan advertisingUrl = new URLSpan(url) {
                    @Override
                    public void onClick(View widget) {
                        AdLogger.logEvent(activity, LogAdvertisingEvent.BOT_LINK_CLICK, params);
                        // Web links open inside WebActivity, while other schemes such as mailto or
                        // tel fall back to URLSpan's default click, which fires a view intent.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            openUrl(url);
                        } else {
                            super.onClick(widget);
                        }
                    }
                };
                int start = chatText.getSpanStart(chatUrl);
                int end = chatText.getSpanEnd(chatUrl);
                int flags = chatText.getSpanFlags(chatUrl);
                displayedText.setSpan(advertisingUrl, start, end, flags);
            }
        } else {
            displayedText = chatText;
        }
        textView.setText(displayedText);
        // LinkMovementMethod is what routes taps on the spans to their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (errorView != null) {
            if (status == Message.Status.ERROR && direction == Message.Direction.OUT) {
                errorView.setText(R.string.toktv_chat_status_error);
                errorView.setVisibility(VISIBLE);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatManager2.resend(activity, chat, message);
                    }
                });
            } else {
                errorView.setText("");
                errorView.setVisibility(GONE);
                setOnClickListener(null);
            }
        }
    }

    /**
     * Passes the URL as the "url" extra and starts WebActivity through
     * ActivityLauncher.startWithOrientation.
     */
    private void openUrl(String url) {
        Intent webIntent = new Intent(activity, WebActivity.class);
        webIntent.putExtra("url", url);
        ActivityLauncher.startWithOrientation(activity, webIntent);
    }

}
