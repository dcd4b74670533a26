/*
 * Holds the emoji set shared by the picker and by text rendering. A string-array resource of emoji
 * texts is paired by index with the fixed drawable table, producing both the ordered EmojiItem
 * list shown in the panel and a text-to-drawable map. One regex that alternates over every quoted
 * text is compiled from the same array. buildSpannable uses that regex to find each emoji text in
 * a string and covers it with an EmojiSpan sized to the requested height. The single instance is
 * created on the first getInstance call and keeps the application context.
 */
package csl.game9h.com.widget.emoji;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;

import com.cymevio.csl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理器
 * 用于处理表情和文字的匹配替代等操作
 */
public class EmojiManager {

    /**
     * 默认 Emoji 图片资源
     */
    private static final int[] emojiDrawableIds = {R.drawable.emo_aini,
            R.drawable.emo_baibai, R.drawable.emo_beishang, R.drawable.emo_bishi,
            R.drawable.emo_bizui, R.drawable.emo_chanzui, R.drawable.emo_chijing,
            R.drawable.emo_dahaqian, R.drawable.emo_ganmao, R.drawable.emo_guzhang,
            R.drawable.emo_haha, R.drawable.emo_haixiu, R.drawable.emo_han,
            R.drawable.emo_hehe, R.drawable.emo_heixian, R.drawable.emo_heng,
            R.drawable.emo_huaxin, R.drawable.emo_jiyan, R.drawable.emo_keai,
            R.drawable.emo_kelian, R.drawable.emo_ku, R.drawable.emo_kun,
            R.drawable.emo_landelini, R.drawable.emo_nu, R.drawable.emo_numa,
            R.drawable.emo_qian, R.drawable.emo_qinqin, R.drawable.emo_shengbing,
            R.drawable.emo_shikao, R.drawable.emo_shiwang, R.drawable.emo_shuai,
            R.drawable.emo_taikaixin, R.drawable.emo_touxiao, R.drawable.emo_tu,
            R.drawable.emo_wabishi, R.drawable.emo_weiqu, R.drawable.emo_xixi,
            R.drawable.emo_xu, R.drawable.emo_yinxian, R.drawable.emo_yiwen,
            R.drawable.emo_youhengheng, R.drawable.emo_zhuakuang,
            R.drawable.emo_zuohengheng, R.drawable.emo_aoteman,
            R.drawable.emo_chitangyuan, R.drawable.emo_ding,
            R.drawable.emo_duixiang, R.drawable.emo_feizao, R.drawable.emo_lei,
            R.drawable.emo_madaochenggong, R.drawable.emo_nanhaier,
            R.drawable.emo_nvhaier, R.drawable.emo_shenshou,
            R.drawable.emo_shuijiao, R.drawable.emo_travel, R.drawable.emo_tuzi,
            R.drawable.emo_xiongmao, R.drawable.emo_yun,
            R.drawable.emo_zhajipijiu, R.drawable.emo_zhutou,
            R.drawable.emo_zuiyou, R.drawable.emo_buyao, R.drawable.emo_dangao,
            R.drawable.emo_fahongbao, R.drawable.emo_feiji,
            R.drawable.emo_fuyun, R.drawable.emo_ganbei, R.drawable.emo_geili,
            R.drawable.emo_good, R.drawable.emo_huatong, R.drawable.emo_hufen,
            R.drawable.emo_jiong, R.drawable.emo_lai, R.drawable.emo_lazhu,
            R.drawable.emo_liwu, R.drawable.emo_lvsidai, R.drawable.emo_meng,
            R.drawable.emo_ok, R.drawable.emo_ruo, R.drawable.emo_shachenbao,
            R.drawable.emo_shangxin, R.drawable.emo_shenma, R.drawable.emo_taiyang,
            R.drawable.emo_v5, R.drawable.emo_weibo, R.drawable.emo_weifeng,
            R.drawable.emo_weiguan, R.drawable.emo_woshou, R.drawable.emo_xi,
            R.drawable.emo_xianhua, R.drawable.emo_xiayu, R.drawable.emo_xin,
            R.drawable.emo_ye, R.drawable.emo_yinyue, R.drawable.emo_yueliang,
            R.drawable.emo_zhaoxiangji, R.drawable.emo_zhi, R.drawable.emo_zhong};
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static EmojiManager instance = null;
    /**
     * Filled by buildResourceMap in the same order as emojiTexts.
     */
    private final List<EmojiItem> emojiItems = new ArrayList<>();
    private Context context;
    /**
     * 表情的文本数组
     */
    private String[] emojiTexts;
    /**
     * 表情文本和资源ID的Map
     */
    private final HashMap<String, Integer> emojiResourceMap;
    /**
     * 表情的正则表达式
     */
    private Pattern emojiPattern;

    private EmojiManager(Context context) {
        this.context = context;
        // The texts must be read first, because buildResourceMap and buildPattern both iterate
        // them.
        emojiTexts = this.context.getResources().getStringArray(R.array.default_emoji_texts);
        // Also fills emojiItems, and throws when the text array and the drawable table differ in
        // length, so a mismatched resource fails at the first getInstance call.
        emojiResourceMap = buildResourceMap();
        emojiPattern = buildPattern();
    }

    /**
     * 获取单例，内部保存的是 Application 的上下文
     *
     * @param context 上下文
     * @return 单例
     */
    public static EmojiManager getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding on to a short-lived
            // caller context.
            instance = new EmojiManager(context.getApplicationContext());
        }
        return instance;
    }

    private Pattern buildPattern() {
        // The capacity is only an initial size; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(emojiTexts.length * 3);
        patternString.append('(');
        for (String s : emojiTexts) {
            // Pattern.quote makes each text match literally, so regex characters inside an emoji
            // text need no escaping.
            patternString.append(Pattern.quote(s));
            // Each text is followed by '|'; the trailing one is swapped for ')' below, so texts a
            // and b give (\Qa\E|\Qb\E).
            patternString.append('|');
        }
        // Alternatives are tried left to right, so when one text is a prefix of another at the
        // same position, the one earlier in the array wins.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private HashMap<String, Integer> buildResourceMap() {
        // Texts and drawables pair by index, so their lengths must match.
        if (emojiDrawableIds.length != emojiTexts.length) {
            throw new IllegalStateException("表情和资源文件不匹配");
        }
        HashMap<String, Integer> map = new HashMap<>(emojiTexts.length);
        for (int i = 0; i < emojiTexts.length; i++) {
            // A duplicate text keeps the later drawable in the map but appears twice in
            // emojiItems.
            map.put(emojiTexts[i], emojiDrawableIds[i]);
            emojiItems.add(new EmojiItem(emojiTexts[i], emojiDrawableIds[i]));
        }
        return map;
    }

    /**
     * Returns the internal list; EmojiLayout pages it with subList views, so callers should not
     * modify it.
     */
    public List<EmojiItem> getEmojiItems() {
        return emojiItems;
    }

    /**
     * 将指定文本中的表情替换为图片，高度应尽量与字体、行高一致
     */
    public SpannableString buildSpannable(CharSequence text, int lineHeight, int targetHeight) {
        // The spans go on a new SpannableString; the emoji text stays in the string and is only
        // drawn as an image.
        SpannableString spannedString = new SpannableString(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String emojiText = matcher.group();
            // Every match comes from the same array that filled the map, so the lookup finds an
            // entry and unboxing has a value.
            int resId = emojiResourceMap.get(emojiText);
            // Each match gets its own EmojiSpan; the exclusive-exclusive flag keeps text inserted
            // at either edge out of the span.
            spannedString.setSpan(new EmojiSpan(context, resId, targetHeight, lineHeight), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannedString;
    }

    /**
     * 表情列表上的默认表情
     */
    public static class EmojiItem {

        /**
         * Pairs the emoji's text with the drawable that the grid shows for it.
         */
        public EmojiItem(String text, int drawableRes) {
            this.text = text;
            this.drawableRes = drawableRes;
        }

        /**
         * 表情文本
         */
        public String text;
        /**
         * 表情图片资源ID
         */
        @DrawableRes
        public int drawableRes;

    }
}
