package tv.tok.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.tok.progress.ProgressTracker;

/**
 * Background work on one message (sending, saving an attachment). execute runs on the tasks
 * thread; when it returns, onSuccess runs on the main thread if it called complete() with the
 * success flag still set, onFailure otherwise.
 */
abstract class ChatMessageTask implements Runnable {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final Chat chat;
    protected final Message message;
    private boolean success = true;
    private boolean completed;

    ChatMessageTask(Context context, Chat chat, Message message) {
        this.context = context;
        this.chat = chat;
        this.message = message;
    }

    void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        try {
            execute(new ProgressTracker());
        } catch (InterruptedException e) {
            success = false;
        } catch (RuntimeException e) {
            success = false;
        }
        final boolean ok = success && completed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    onSuccess();
                } else {
                    onFailure();
                }
            }
        });
    }

    protected abstract void execute(ProgressTracker progressTracker) throws InterruptedException;

    protected void setSuccess(boolean success) {
        this.success = success;
    }

    protected void complete() {
        completed = true;
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();
}
