/*
 * A one-shot handoff between threads: a producer calls setResult or setError, which record the
 * outcome under the object's lock and wake all waiters, and a consumer blocks in await until
 * either has been called, then reads the outcome through the synchronized getters.
 */
package tv.tok.util;

/**
 * Hands a result (or an error) from a callback to a thread that waits for it.
 */
public class ResultFuture<T> {

    private boolean completed;
    private boolean successful;
    private T result;
    private Object error;

    public synchronized void setResult(T result) {
        this.result = result;
        successful = true;
        completed = true;
        notifyAll();
    }

    public synchronized void setError(Object error) {
        this.error = error;
        successful = false;
        completed = true;
        notifyAll();
    }

    public synchronized void await() throws InterruptedException {
        // Loops because wait may return before completed is set.
        while (!completed) {
            wait();
        }
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Object getError() {
        return error;
    }
}
