/*
 * Shows one chat and sends into it. onCreate finds the chat from the chatId extra, builds the
 * layout in code and starts loader 0. That loader's cursor feeds MessagesAdapter, which reads a
 * Message from the shared cursor for every view-type lookup and bind. Sending goes through
 * ChatManager2 from four inputs: the text field, the gallery picker (pickPicture, answered in
 * onActivityResult under request code 1), the hold-to-record button (startRecording on press,
 * stopRecording on release) and the carousel's sound and photo callbacks. The recorder, its file
 * and its start time are shared by the two recording methods, and a null recorder means nothing is
 * recording.
 */
package tv.tok.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.chat.ThumbnailEncoder;
import tv.tok.permission.PermissionManager;
import tv.tok.sound.Sounds.SoundItem;
import tv.tok.user.User;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.PictureInfo;
import tv.tok.util.StringUtils;
import tv.tok.view.Carousel;

/**
 * One chat: its messages, oldest first, a field to send a text, a picture from the gallery, an
 * audio clip recorded while the audio button is held, and the sounds of the sound carousel.
 */
public class ChatActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set once in onCreate. The activity finishes right there when it is null, so the loader, the
     * adapter and the send paths never run without a chat.
     */
    private Chat chat;
    private final MessagesAdapter adapter = new MessagesAdapter();
    private RecyclerView list;
    private Carousel carousel;
    /**
     * Non-null only while a clip is recording. stopRecording returns early when it is null, so
     * onDestroy can call it whether or not a recording runs.
     */
    private MediaRecorder recorder;
    /**
     * The file the current or last clip is written to, in the cache directory; its path is what
     * the audio message carries.
     */
    private File recording;
    /**
     * Wall-clock time in milliseconds at which the recorder started; the sent duration is measured
     * from it.
     */
    private long recordingStart;

    /**
     * onCreate reads the id back from the same chatId extra.
     */
    public static void start(Activity activity, int chatId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatId", chatId);
        ActivityLauncher.startWithOrientation(activity, intent);
    }

    /**
     * Opens the private chat with the user (created when new).
     */
    public static void start(Activity activity, User user) {
        // The returned chat's id is passed on, and onCreate looks the chat up again by that id.
        start(activity, ChatManager2.getPrivateChat(activity, user).getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs only when TokTvConfig.appContext is set, and a missing extra passes -1
        // to getChat. In any of these cases a null chat ends the screen with a toast before any
        // view or loader is made.
        chat = TokTvConfig.appContext != null ? ChatManager2.getChat(this, getIntent().getIntExtra("chatId", -1)) : null;
        if (chat == null) {
            Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle(StringUtils.toDisplayText(chat.getName()));

        // The message list takes all the height left over (height 0, weight 1); the carousel and
        // the input row sit below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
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
                // Text is sent only when trimToNull gives a non-null value. The field is cleared
                // only after a send, so text that is not sent stays where it is.
                String text = StringUtils.trimToNull(input.getText().toString());
                if (text != null) {
                    ChatManager2.sendText(ChatActivity.this, chat, text);
                    input.setText("");
                }
            }
        });
        Button picture = new Button(this);
        picture.setText(R.string.toktv_chat_message_type_picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        Button audio = new Button(this);
        audio.setText(R.string.toktv_chat_message_type_audio);
        // Recording lasts as long as the press: down starts it, and up or cancel (for example when
        // the parent takes over the gesture) stops and sends it.
        audio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }
                // Returning false lets the button handle the touch itself as well. Because a
                // button is clickable it keeps receiving the gesture, so UP and CANCEL still reach
                // this listener.
                return false;
            }
        });
        carousel = new Carousel(this);
        carousel.setListener(new Carousel.CarouselListener() {
            @Override
            public void onSoundViewed(SoundItem sound) {
            }

            @Override
            public void onSoundPlay(SoundItem sound) {
                // A sound played in the carousel is sent as a sound message carrying the item's
                // name and url, with the other two arguments left null.
                ChatManager2.send(ChatActivity.this, chat, new Message.Content.SoundContent(null, sound.name, sound.url, null));
            }

            @Override
            public void onPhotoRequested() {
                // The carousel's photo request uses the same gallery flow, so its result also
                // arrives in onActivityResult.
                pickPicture();
            }

            @Override
            public void onBlankTap() {
            }
        });
        inputRow.addView(picture);
        inputRow.addView(audio);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(send);
        // A chat the user has left shows only the message list: the carousel and the input row are
        // not added, and the carousel is not started.
        if (!chat.hasLeft()) {
            root.addView(carousel);
            root.addView(inputRow);
            carousel.start();
        }
        setContentView(root);

        // Loader 0 delivers the message cursor to onLoadFinished. It is started only after chat is
        // known, because onCreateLoader reads chat.getId().
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // carousel is still null when onCreate ended early for a missing chat.
        if (carousel != null) {
            carousel.stop();
        }
        // Ends any recording still running when the screen goes away; see the isDestroyed check in
        // stopRecording.
        stopRecording();
    }

    private void pickPicture() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // details stays null unless this is the picker's answer (code 1), a picture was chosen and
        // PictureInfo could read it. A cancelled pick therefore sends nothing.
        PictureInfo.PictureDetails details = requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null
                ? PictureInfo.getPictureDetails(this, data.getData()) : null;
        if (details != null) {
            Message.Content.PictureContent content = new Message.Content.PictureContent();
            // The local content URI is stored as the message's uri; ChatCell_Picture falls back to
            // it while the message has no url.
            content.setUri(data.getData().toString());
            content.setWidth(details.width);
            content.setHeight(details.height);
            content.setOrientation(details.orientation);
            // The thumbnail uses the same width, height and orientation. It is Base64-encoded with
            // NO_WRAP so the string has no line breaks, and when no thumbnail comes back the field
            // is set to null.
            byte[] thumbnail = ThumbnailEncoder.createThumbnail(this, data.getData(), details.width, details.height, details.orientation);
            content.setThumbnail(thumbnail != null ? Base64.encodeToString(thumbnail, Base64.NO_WRAP) : null);
            ChatManager2.send(this, chat, content);
        }
    }

    private void startRecording() {
        // Without microphone permission this only asks for it. That press records nothing, so the
        // user must press again after granting.
        if (!PermissionManager.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionManager.requestMicrophone(this, null);
            return;
        }
        // One file per press, named by the current time in milliseconds, so an earlier clip's file
        // is not reused.
        recording = new File(getCacheDir(), "audio-" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // The calls follow the order MediaRecorder requires: source, then output format, then
        // encoder and file, then prepare and start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so the duration leaves out the setup time.
            recordingStart = System.currentTimeMillis();
        } catch (Exception e) {
            // On any failure the recorder is released and set back to null. Releasing the button
            // then finds nothing to stop and sends nothing.
            recorder.release();
            recorder = null;
            Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the clip recorded since startRecording; a clip too short to hold any audio is dropped.
     */
    private void stopRecording() {
        // Nothing to stop after a denied permission, a failed start, or once this method has
        // already run.
        if (recorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio reached it, for
            // example after a very quick tap; the flag keeps that case from being sent.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // Released in both outcomes; clearing the field marks the recording as over.
        recorder.release();
        recorder = null;
        // isDestroyed() is already true while onDestroy runs, so a clip cut off by closing the
        // screen is released but not sent.
        if (recorded && !isDestroyed()) {
            // The duration is elapsed wall-clock milliseconds: started at 10000 and released at
            // 12500 gives 2500. It is sent with the local file path and the type audio/mp4.
            ChatManager2.send(this, chat, new Message.Content.AudioContent(null, recording.getPath(), "audio/mp4",
                    System.currentTimeMillis() - recordingStart));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only this chat's messages; the adapter shows them in cursor order.
        return ChatManager2.createMessagesLoader(this, chat.getId());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each new cursor redraws the whole list.
        adapter.setCursor(data);
        // The list then jumps to the last row so new messages come into view. An empty cursor
        // skips this, since there is no row to scroll to.
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor stops the adapter from reading it once the loader lets it go;
        // getItemCount then reports 0.
        adapter.setCursor(null);
    }

    /**
     * Reads rows straight from the loader's cursor and caches nothing, so each message(position)
     * call moves the shared cursor to that row.
     */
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
            // A closed cursor counts as empty rather than being read.
            return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            Message m = message(position);
            // Direction and content type are packed into one view type: the direction ordinal
            // times the number of Message.Type values, plus the type ordinal. With four types,
            // direction 1 and type 2 give 1*4+2 = 6, and onCreateViewHolder decodes 6/4 = 1 and
            // 6%4 = 2.
            return m.getDirection().ordinal() * Message.Type.values().length + m.getContentType().ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int types = Message.Type.values().length;
            // The group flag comes from the chat, so it is the same for every cell. Calling equals
            // on GROUP means a null chat type counts as not a group.
            ChatCell cell = ChatCell.create(ChatActivity.this, Message.Direction.values()[viewType / types],
                    Message.Type.values()[viewType % types], Chat.Type.GROUP.equals(chat.getType()));
            // Cells span the full list width and wrap their height.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A cell is reused for other messages of the same view type, so every field is set
            // again on each bind.
            Message m = message(position);
            ChatCell cell = (ChatCell)holder.itemView;
            cell.bind(chat, m);
            cell.setUser(m.getSender());
            cell.setMessageTimestamp(m.getSentDate());
            cell.setDelivery(m.getStatus(), m.getDelivery());
        }
    }
}
