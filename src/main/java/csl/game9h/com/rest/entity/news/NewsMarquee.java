/*
 * Serializable marquee entry that carries only the advertisement text as a string.
 */
package csl.game9h.com.rest.entity.news;

import java.io.Serializable;

public class NewsMarquee implements Serializable {
	public String adContent;
}
