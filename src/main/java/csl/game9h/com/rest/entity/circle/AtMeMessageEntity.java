/*
 * Response whose JSON "data" array is read straight into a list of Message objects.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

import java.util.ArrayList;

public class AtMeMessageEntity extends BaseEntity {

    @SerializedName("data")
    public ArrayList<Message> messageList;

}
