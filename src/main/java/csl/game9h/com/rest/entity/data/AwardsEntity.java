/*
 * Holds an awards reply that carries a single contentUrl string.
 */
package csl.game9h.com.rest.entity.data;

public class AwardsEntity {
    public String contentUrl;
}
