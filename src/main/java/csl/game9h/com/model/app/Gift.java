/*
 * Holds a gift's type code and how many of it there are.
 */
package csl.game9h.com.model.app;

/**
 * 礼物信息
 */
public class Gift {

    public int count;
    public int type;
}
