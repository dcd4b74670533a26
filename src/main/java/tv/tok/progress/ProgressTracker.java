package tv.tok.progress;

/**
 * Progress of a task from 0 to 100. A sub-tracker maps its own 0..100 onto a range of its
 * parent; onProgress tells the owner about every change.
 */
public class ProgressTracker {

    private final ProgressTracker parent;
    private final int from;
    private final int to;
    private int progress;

    public ProgressTracker() {
        this(null, 0, 100);
    }

    private ProgressTracker(ProgressTracker parent, int from, int to) {
        this.parent = parent;
        this.from = from;
        this.to = to;
    }

    public ProgressTracker createSubTracker(int from, int to) {
        return new ProgressTracker(this, from, to);
    }

    public ProgressTracker subRange(int from, int to) {
        return createSubTracker(from, to);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (parent != null) {
            parent.setProgress(from + (to - from) * this.progress / 100);
        } else {
            onProgress(this.progress);
        }
    }

    protected void onProgress(int progress) {
    }
}
