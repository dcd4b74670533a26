/*
 * Holds a jackpot's amount, its entry count and the purchase records that fed it.
 */
package csl.game9h.com.rest.entity.lottery;

import java.util.List;

/**
 * 奖池数据
 */

public class Jackpot {
    public long money;//奖池金额
    public long orderCount;//参与注数
    public List<JackpotOperRecord> jackpotOperRecords;

}
