/*
 * Holds one action record parsed from JSON; image is read through NullableStringAdapter, while the
 * other string fields use Gson's default handling.
 */
package csl.game9h.com.rest.entity.app;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class Action {
    public String id;
    public String targetId;

    @JsonAdapter(NullableStringAdapter.class)
    public String image;
    public String type;
    public String action;
    public String text;
}
