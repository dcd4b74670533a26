/*
 * Serializable image reference with two URL strings, fileUrl and imgUrl.
 */
package csl.game9h.com.rest.entity.circle;

import java.io.Serializable;

public class Image implements Serializable {
    public String fileUrl;
    public String imgUrl;
}
