package csl.game9h.com.utils.image.transform;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import csl.game9h.com.imageloader.QiniuImageUrls;

/**
 * Asks the image host for a thumbnail of the size a Picasso request is resized to.
 */
public class ImageTransformer implements Picasso.RequestTransformer {

    @Override
    public Request transformRequest(Request request) {
        if (request.uri == null || !request.hasSize()) {
            return request;
        }
        String url = request.uri.toString();
        String resized = QiniuImageUrls.toResizedUrl(url, request.targetWidth, request.targetHeight);
        return url.equals(resized) ? request : request.buildUpon().setUri(Uri.parse(resized)).build();
    }
}
