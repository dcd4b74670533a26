/*
 * Holds one guess question with its teams, scores, logos, answer fields and an items list of Item
 * options; userAnswerValue is transient, so Gson skips it and it starts at 0 after parsing.
 */
package csl.game9h.com.rest.entity.guess;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class Title implements Cloneable{
    public int id;
    public int type;
    public int result;
    public String  homeTeamName  ;
    public String  guestTeamName;
    public int homeTeamScore;
    public int guestTeamScore;
    public String homeTeamLogo;
    public String guestTeamLogo;
    public String leagueTime;
    public int guessId;
    public int answerValue; // 答案值
    public String answerText; // 答案文本

    public String index;
    public String content;
    public List<Item> items;

    public transient int userAnswerValue; // 用户选择的答案，不参与序列化

    /**
     * Copies all fields, including userAnswerValue, then swaps in a new list of cloned Items; for
     * example, a Title with two items yields a copy whose list and both Items are new objects, so
     * editing one side leaves the other unchanged. items must be non-null.
     */
    @Override
    public Object clone() {
        Title title = null;
        try{
            title = (Title)super.clone();
            List<Item> itemList = new ArrayList<>();
            for (Item item: title.items) {
                itemList.add((Item)item.clone());
            }
            title.items = itemList;
        }catch(CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return title;
    }
}
