package csl.game9h.com.rest.entity.lottery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lottery List 实体类
 */

public class Lottery {
    public long id;                //竞猜id
    public String title;    //竞猜标题
    public String endTime;    //开奖时间
    /**
     * The JSON key is guessStatus, not status, so renaming this field does not change what Gson
     * reads.
     */
    @SerializedName("guessStatus")
    public int status;            //竞猜状态
    public String cancelReason;            //取消原因
    public long jackpot;//奖池
    public long orderCount;//参与人数

    /**
     * Read from the JSON key titles. The list may be null if the key is absent.
     */
    @SerializedName("titles")
    public List<Question> questions;//竞猜问题


}
