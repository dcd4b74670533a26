/*
 * Spec describes a product's SKU options as parsed by Gson. Each SkuAttr lists the values for one
 * option name, and each SkuValue carries the price, stock and image of one SKU. Only attrs is
 * renamed; the other JSON keys must match the field names, including their snake_case.
 */
package csl.game9h.com.rest.entity.mall;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Spec {
    @SerializedName("attrs") public List<SkuAttr> skuAttrs;
    public List<SkuValue> skuValues;
    public class SkuValue{
        public String goodsId;
        public String skuId;
        public String skuValue;
        public double salesPriceShow;
        public int storeNum;
        public String productImg;
    }

    public class SkuAttr{
        public String attr_name;
        public ArrayList<AttrValue> attr_value;
    }

    public class AttrValue{

        public String attrValue;

    }
}
