/*
 * Holds a quiz question and its options, and derives the user's answer from the option marked
 * checked. Each query scans the options in order and stops at the first checked one, so if several
 * are checked, the earliest wins.
 */
package csl.game9h.com.rest.entity.lottery;

import java.util.List;

public class Question {
    public String content;                    //竞猜问题描述
    public List<Item> items; //问题选项

    public boolean answered() {
        if (items != null) {
            for (Item item : items) {
                if (item.checked) return true;
            }

        }
        return false;
    }

    //获取答案值 -1未回答
    public int getAnswerValue() {
        if (items != null) {
            for (Item item : items) {
                if (item.checked) return item.itemValue;
            }
        }
        // -1 also results when items is null or empty.
        return -1;
    }

    //获取答案文本 未回答返回空串
    public String getAnswerText() {
        if (items != null) {
            for (Item item : items) {
                if (item.checked) return item.itemText;
            }
        }
        return "";
    }

    public static class Item {
        public String itemText;                //选项描述
        public int itemValue;                //选项值
        /**
         * transient keeps Gson from reading or writing this flag, so it only carries local
         * selection state.
         */
        public transient boolean checked; //已选中
    }

}
