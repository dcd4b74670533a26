/*
 * Holds one selectable option of a guess Title, linked to it by titleId and guessId.
 */
package csl.game9h.com.rest.entity.guess;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Item implements Cloneable{
    public int id;
    public int itemValue;
    public int titleId;
    public String itemText;
    public int guessId;

    /**
     * Every field is an int or an immutable String, so super.clone already gives an independent
     * copy; if it throws, the trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        Item item = null;
        try{
            item = (Item)super.clone();
        }catch(CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return item;
    }
}
