/*
 * Carries one record of money going into the jackpot and turns it into a display sentence. The
 * wording depends on operType: 1 and 3 describe a bet, 2 and 4 describe buying virtual items.
 */
package csl.game9h.com.rest.entity.lottery;

/**
 * 购物记录
 */

public class JackpotOperRecord {
    public String userNickName;//用户昵称
    public int operType;//购物类型
    public int money;//购物所花金额
    public int count;//道具个数

    public String getOperRecordStr() {
        String showStr = null;
        switch (operType) {
            case 1:
            case 3:
                // money is in cents, so 1250 / 100 prints as 12.5 through %.1f.
                showStr = String.format("%s投注成功，星河乐园注入了%.1f元", userNickName, money * 1.0 / 100);
                break;
            case 2:
            case 4:
                showStr = String.format("%s购买了%d个虚拟道具,星河乐园注入了%.1f元", userNickName, count, money * 1.0 / 100);

                break;
        }

        // Any operType outside 1 to 4 leaves showStr null, so callers get null back.
        return showStr;
    }
}
