/*
 * Holds a splash image address together with the href it links to.
 */
package csl.game9h.com.rest.entity.app;

public class SplashImage {
    public String image;
    public String href;
}
