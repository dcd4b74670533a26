/*
 * Holds a chosen sku value, a count and a spec map. The map reference is stored, not copied, so
 * later changes by the sender show through.
 */
package csl.game9h.com.eventbus.events;

import csl.game9h.com.rest.entity.mall.Spec;

import java.util.HashMap;

public class SpecSelectedEvent {
    public int count;
    public Spec.SkuValue skuValue;
    public HashMap<Integer, Integer> specMap;

    public SpecSelectedEvent(Spec.SkuValue skuValue, int count, HashMap<Integer, Integer> specMap) {
        this.count = count;
        this.skuValue = skuValue;
        this.specMap = specMap;
    }
}
