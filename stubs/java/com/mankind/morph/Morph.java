// Stand-in for the Morph Qiniu image-URL builder (not served): builds a Qiniu imageView2 thumbnail query.
package com.mankind.morph;

public class Morph {

    public enum ImageFormat {
        PNG, WEBP
    }

    private final String url;
    private int width;
    private int height;
    private ImageFormat format;

    private Morph(String url) {
        this.url = url;
    }

    public static Morph from(String url) {
        return new Morph(url);
    }

    public Morph thumbnail() {
        return this;
    }

    public Morph size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Morph format(ImageFormat format) {
        this.format = format;
        return this;
    }

    public Morph end() {
        return this;
    }

    public String toUrl() {
        StringBuilder query = new StringBuilder("imageView2/1");
        if (width > 0) query.append("/w/").append(width);
        if (height > 0) query.append("/h/").append(height);
        if (format != null) query.append("/format/").append(format.name().toLowerCase());
        return url + "?" + query;
    }
}
