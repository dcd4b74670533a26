/*
 * Entry points for image loading: request() starts an ImageRequest for a url, and isQiniuUrl is a
 * null-safe substring test for "qiniu".
 */
package csl.game9h.com.imageloader;

public final class ImageUtils {

    public interface LoadCallback {

        /**
         * 图片加载结果
         *
         * @param result 是否加载成功
         */
        void onResult(boolean result);

    }

    public static ImageRequest request(String url) {
        return new ImageRequest(url);
    }

    public static boolean isQiniuUrl(String url) {
        return url != null && url.contains("qiniu");
    }

}
