/*
 * Turns chat text into a Spannable where each recognised emoticon code is drawn as an image, and
 * tells whether a string is such a code. getSmiledText first finds candidates with the CODE
 * pattern, then keeps only those in the emoticons set. containsKey reads the same set, so both
 * methods agree on which codes count.
 */
package com.velrodex.easy.wowo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.velrodex.easy.wowo.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字里的表情码（"[f1]" 到 "[f40]"）显示成表情图（占位图 smile_emoticon，各表情同一张）。
 * 字段名 f1..f40 与表情面板的图片名一致，面板用反射按名字取表情码，所以字段不能改名。
 */
public class SmileUtils {
    public static final String f1 = "[f1]";
    public static final String f2 = "[f2]";
    public static final String f3 = "[f3]";
    public static final String f4 = "[f4]";
    public static final String f5 = "[f5]";
    public static final String f6 = "[f6]";
    public static final String f7 = "[f7]";
    public static final String f8 = "[f8]";
    public static final String f9 = "[f9]";
    public static final String f10 = "[f10]";
    public static final String f11 = "[f11]";
    public static final String f12 = "[f12]";
    public static final String f13 = "[f13]";
    public static final String f14 = "[f14]";
    public static final String f15 = "[f15]";
    public static final String f16 = "[f16]";
    public static final String f17 = "[f17]";
    public static final String f18 = "[f18]";
    public static final String f19 = "[f19]";
    public static final String f20 = "[f20]";
    public static final String f21 = "[f21]";
    public static final String f22 = "[f22]";
    public static final String f23 = "[f23]";
    public static final String f24 = "[f24]";
    public static final String f25 = "[f25]";
    public static final String f26 = "[f26]";
    public static final String f27 = "[f27]";
    public static final String f28 = "[f28]";
    public static final String f29 = "[f29]";
    public static final String f30 = "[f30]";
    public static final String f31 = "[f31]";
    public static final String f32 = "[f32]";
    public static final String f33 = "[f33]";
    public static final String f34 = "[f34]";
    public static final String f35 = "[f35]";
    public static final String f36 = "[f36]";
    public static final String f37 = "[f37]";
    public static final String f38 = "[f38]";
    public static final String f39 = "[f39]";
    public static final String f40 = "[f40]";

    /**
     * Holds exactly the forty codes. Lookup is by exact string, so "[f41]" or "[F1]" is not a
     * member.
     */
    private static final Set<String> emoticons = new HashSet<>(Arrays.asList(
            f1, f2, f3, f4, f5, f6, f7, f8, f9, f10,
            f11, f12, f13, f14, f15, f16, f17, f18, f19, f20,
            f21, f22, f23, f24, f25, f26, f27, f28, f29, f30,
            f31, f32, f33, f34, f35, f36, f37, f38, f39, f40));
    /**
     * Matches any "[f", digits, "]" run, which is wider than the set. "[f0]", "[f41]" and "[f007]"
     * match here but fail the set check, so they stay plain text.
     */
    private static final Pattern CODE = Pattern.compile("\\[f\\d+\\]");

    /** 文字里的每个表情码都盖上一张表情图（文字本身不变，复制出来还是表情码） */
    public static Spannable getSmiledText(Context context, String text) {
        // Wrapping keeps the characters unchanged; spans only alter how a range is drawn.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            // Example: in "hi[f3][f99]" both codes match, but only [f3] (start 2, end 6) gets an
            // image.
            if (emoticons.contains(matcher.group())) {
                // Each match gets its own ImageSpan. EXCLUSIVE_EXCLUSIVE keeps text typed just
                // before or after the code out of the image range.
                spannable.setSpan(new ImageSpan(context, R.drawable.smile_emoticon), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** key 是不是一个表情码（删除键整个删掉表情码用） */
    public static boolean containsKey(String key) {
        // A null key gives false, since HashSet accepts null lookups.
        return emoticons.contains(key);
    }
}
