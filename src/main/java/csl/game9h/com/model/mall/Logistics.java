/*
 * Shipment tracking record; Gson maps the JSON keys orderNo, orderStatus and steps onto the
 * differently named fields, while dataSource keeps its own name.
 */
package csl.game9h.com.model.mall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Logistics {
    @SerializedName("orderNo") public String logisticsNumber;
    @SerializedName("orderStatus") public String logisticsStatus;
    @SerializedName("steps") public List<LogisticsItem> logisticsItemList;
    public String dataSource;
}
