package csl.game9h.com.model.image;

/**
 * The image host's "?imageInfo" answer: pixel size and file size in bytes.
 */
public class ImageInfo {
    public int width;
    public int height;
    public long size;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
