/*
 * Queues load, clear and URL commands in FIFO order and hands them to the most recently added Task
 * on the main thread. Each command is removed from the queue when it is dispatched. The Task's
 * onComplete callback pulls the next command. Enqueuing while a task is attached also dispatches
 * right away, even if an earlier command has not completed. With no task attached, commands wait
 * in the queue until one is added.
 */
package tv.tok.j;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import tv.tok.util.NameNormalizer;
import tv.tok.util.StringUtils;

public class TaskQueue {

    public interface Task {

        interface TaskCallback {

            void onComplete();
        }

        void load(TaskCallback callback);

        void clear(TaskCallback callback);

        void loadUrl(String url, TaskCallback callback);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Object lock = new Object();

    /**
     * The newest task is at index 0 and receives the commands.
     */
    private static final List<Task> listeners = new ArrayList<Task>();

    private static final List<Command> commands = new ArrayList<Command>();

    /**
     * Normalized form of the last queued URL, so the same URL is not queued twice in a row, even
     * after it was delivered.
     */
    private static String lastUrl;

    /**
     * Draining starts only when the list goes from empty to one task.
     */
    public static void addListener(Task task) {
        synchronized (lock) {
            if (!listeners.contains(task)) {
                listeners.add(0, task);
                if (listeners.size() == 1) {
                    dispatchNext(task);
                }
            }
        }
    }

    public static void removeListener(Task task) {
        synchronized (lock) {
            listeners.remove(task);
        }
    }

    public static void enqueueLoad() {
        synchronized (lock) {
            LoadCommand command = new LoadCommand();
            commands.add(command);

            if (listeners.size() > 0) {
                Task task = listeners.get(0);
                dispatchNext(task);
            }
        }
    }

    public static void enqueueClear() {
        synchronized (lock) {
            ClearCommand command = new ClearCommand();
            commands.add(command);

            if (listeners.size() > 0) {
                Task task = listeners.get(0);
                dispatchNext(task);
            }
        }
    }

    /**
     * Empty URLs are dropped. Duplicates are detected on the normalized form, but the command
     * carries the URL as given.
     */
    public static void enqueueUrl(String url) {
        synchronized (lock) {
            if (!StringUtils.isEmpty(url)) {
                String normalized = NameNormalizer.normalize(url);
                if (!normalized.equals(lastUrl)) {
                    lastUrl = normalized;

                    UrlCommand command = new UrlCommand();
                    command.url = url;
                    commands.add(command);

                    if (listeners.size() > 0) {
                        Task task = listeners.get(0);
                        dispatchNext(task);
                    }
                }
            }
        }
    }

    /**
     * The callback is bound to the task that received the command, so completion keeps feeding
     * that task even if it was removed or replaced since.
     */
    private static void dispatchNext(final Task task) {
        synchronized (lock) {
            if (commands.size() == 0) {
                return;
            }

            Command command = commands.remove(0);
            Task.TaskCallback callback = new Task.TaskCallback() {

                public void onComplete() {
                    dispatchNext(task);
                }
            };
            if (command instanceof LoadCommand) {
                deliverLoad(task, callback);
            } else if (command instanceof ClearCommand) {
                deliverClear(task, callback);
            } else if (command instanceof UrlCommand) {
                UrlCommand uc = (UrlCommand) command;
                deliverUrl(uc.url, task, callback);
            }
        }
    }

    private static void deliverLoad(final Task task, final Task.TaskCallback callback) {
        // On the main thread the task runs inside the lock. A task that completes synchronously
        // re-enters dispatchNext, so nesting grows with the queue length.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.load(callback);
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    task.load(callback);
                }
            });
        }
    }

    private static void deliverClear(final Task task, final Task.TaskCallback callback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.clear(callback);
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    task.clear(callback);
                }
            });
        }
    }

    private static void deliverUrl(final String url, final Task task, final Task.TaskCallback callback) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.loadUrl(url, callback);
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    task.loadUrl(url, callback);
                }
            });
        }
    }

    /**
     * Empty marker types that dispatchNext tells apart with instanceof.
     */
    private static abstract class Command {

    }

    private static class LoadCommand extends Command {

    }

    private static class ClearCommand extends Command {

    }

    private static class UrlCommand extends Command {

        public String url;
    }
}
