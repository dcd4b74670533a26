/*
 * Holds one guessing round parsed from JSON, whose titles list holds Title questions, and each
 * Title holds its Item options. clone shallow-copies the fields and then gives the copy a fresh
 * list of cloned Titles, which in turn clone their Items, so changing a copied Title's
 * userAnswerValue or item list leaves the original untouched.
 */
package csl.game9h.com.rest.entity.guess;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class Guess implements Cloneable{
    public int id;
    public String operator; // 操作人
    public String publishTime; // 发布时间
    public String startTime; // 竞猜开始时间
    public String endTime; // 竞猜结束时间
    public int guessStatus; // 状态
    public String cancelReason;
    public String limitTime;
    public int guessType; // 竞猜类型
    public String description; // 描述
    public int orderCount; // 订单总数
    public int buyCount; // 购买总数
    public String sn;
    public int jackpot; // 奖池
    public String title;
    public String year;
    public String round;
    public int injection;
    public List<Title> titles;

    /**
     * titles and each of its elements must be non-null, because the loop dereferences them
     * directly; on CloneNotSupportedException it prints the trace and returns null.
     */
    @Override
    public Object clone() {
        Guess guess = null;
        try{
            guess = (Guess)super.clone();
            List<Title> titleList = new ArrayList<>();
            for (Title title : guess.titles) {
                titleList.add((Title) title.clone());
            }
            guess.titles = titleList;
        } catch(CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return guess;
    }
}
