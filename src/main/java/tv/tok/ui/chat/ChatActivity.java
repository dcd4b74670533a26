package tv.tok.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.user.User;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.StringUtils;

/**
 * One chat: its messages, oldest first, and a field to send a text.
 */
public class ChatActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private Chat chat;
    private final MessagesAdapter adapter = new MessagesAdapter();
    private RecyclerView list;

    public static void start(Activity activity, int chatId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatId", chatId);
        ActivityLauncher.startWithOrientation(activity, intent);
    }

    /**
     * Opens the private chat with the user (created when new).
     */
    public static void start(Activity activity, User user) {
        start(activity, ChatManager2.getPrivateChat(activity, user).getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat = TokTvConfig.appContext != null ? ChatManager2.getChat(this, getIntent().getIntExtra("chatId", -1)) : null;
        if (chat == null) {
            Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle(StringUtils.toDisplayText(chat.getName()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(this);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText(R.string.toktv_confirm);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = StringUtils.trimToNull(input.getText().toString());
                if (text != null) {
                    ChatManager2.sendText(ChatActivity.this, chat, text);
                    input.setText("");
                }
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(send);
        if (!chat.hasLeft()) {
            root.addView(inputRow);
        }
        setContentView(root);

        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return ChatManager2.createMessagesLoader(this, chat.getId());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.setCursor(data);
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.setCursor(null);
    }

    private class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Cursor cursor;

        void setCursor(Cursor cursor) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }

        private Message message(int position) {
            cursor.moveToPosition(position);
            return ChatManager2.messageFromCursor(cursor);
        }

        @Override
        public int getItemCount() {
            return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            Message m = message(position);
            return m.getDirection().ordinal() * Message.Type.values().length + m.getContentType().ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int types = Message.Type.values().length;
            ChatCell cell = ChatCell.create(ChatActivity.this, Message.Direction.values()[viewType / types],
                    Message.Type.values()[viewType % types], Chat.Type.GROUP.equals(chat.getType()));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Message m = message(position);
            ChatCell cell = (ChatCell)holder.itemView;
            cell.bind(chat, m);
            cell.setUser(m.getSender());
            cell.setMessageTimestamp(m.getSentDate());
            cell.setDelivery(m.getStatus(), m.getDelivery());
        }
    }
}
