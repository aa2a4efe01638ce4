package com.velrodex.easy.wowo.uis.widgets.sidebar;

import java.text.Collator;
import java.util.Locale;

/**
 * Gives the initial letters of a name for sorting: a Latin letter stays (upper case), a Chinese
 * character becomes the initial of its pinyin, anything else is kept as it is.
 */
public class CharacterParserUtil {
    /**
     * The first character of each pinyin initial among the GB2312 level-1 characters, which the
     * Chinese collator orders by pinyin.
     */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** The last level-1 character (zuò). Characters the collator places after it are not ordered by pinyin. */
    private static final String LAST = "座";

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * One initial per character, e.g. "张三" gives "ZS" and "Tom" gives "TOM".
     */
    public String getInitials(String text) {
        StringBuilder initials = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            initials.append(getInitial(text.charAt(i)));
        }
        return initials.toString();
    }

    private char getInitial(char c) {
        if (c >= 'a' && c <= 'z') {
            return Character.toUpperCase(c);
        }
        if (c < 0x4E00 || c > 0x9FA5) {
            return c;
        }
        String s = String.valueOf(c);
        if (collator.compare(s, LAST) > 0) {
            return c;
        }
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return INITIALS.charAt(i);
            }
        }
        return c;
    }
}
