package tv.tok.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a database cursor: keeps the last one, hands it again on start, closes the one it replaces,
 * and loads again on a content change heard between start and reset.
 */
public abstract class CursorTaskLoader extends AsyncTaskLoader<Cursor> {
    private Cursor cursor;

    protected CursorTaskLoader(Context context) {
        super(context);
    }

    /** Runs the query, on a background thread. */
    protected abstract Cursor loadCursor();

    /** Starts hearing of changes to what the query reads. */
    protected abstract void listen();

    /** Stops hearing of them. */
    protected abstract void stopListening();

    @Override
    public Cursor loadInBackground() {
        Cursor c = loadCursor();
        c.getCount();
        return c;
    }

    @Override
    public void deliverResult(Cursor data) {
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        listen();
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        stopListening();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
