/*
 * Turns text marked up with [size=N]...[/size] and [color=X]...[/color] into styled text shown in
 * a TextView. A lazily created singleton compiles one regex per tag when it is built. parseContent
 * makes a new SpannableStringBuilder each call, applies size spans and then color spans found in
 * the raw content, deletes every remaining tag, and sets the result on the view. The builder lives
 * in a field that parseContent fills and addSpan writes to, so addSpan only works inside a
 * parseContent call.
 */
package com.raltalix.qsapp.chat.ui.uitil;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.raltalix.qsapp.utils.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持解析文本的对应字符的
 * 字体大小bbcode标签
 * 字体颜色bbcode标签
 */
public class BBCodeParser {

    /**
     * Matches any opening or closing size or color tag together with whatever follows the tag name
     * up to the closing bracket, such as "[color=red]" or "[/size]". It is used to strip tags
     * after styling.
     */
    public static final String BBCODETAGPATTERN = "\\[/?(size|color)([^\\]]*)\\]";
    /**
     * The position of a tag here is the type number passed to addSpan (0 for size, 1 for color),
     * and patterns uses the same order.
     */
    private final static String[] tagArr = {"size" , "color"};
    private final static String[] color = { "red","blue","green"};
    /**
     * Static, but filled by the private constructor with one compiled pattern per tagArr entry.
     */
    private static Pattern[] patterns;
    private static BBCodeParser sInstance;
    private SpannableStringBuilder mSSBuilder;

    public static BBCodeParser getInstance() {
        if (sInstance == null) {
            synchronized (BBCodeParser.class) {
                if (sInstance == null) {
                    sInstance = new BBCodeParser();
                }
            }
        }

        return sInstance;
    }

    private BBCodeParser() {
        patterns = new Pattern[tagArr.length];
        for (int i = 0; i < tagArr.length; i++) {
            patterns[i] = this.buildTagPattern(tagArr[i]);
        }
    }

    /**
     * For "size" this builds
     * \[size\s*=?\s*(red|blue|green|[0-9]+|#?[a-fA-F0-9]{6})\]((.|\n)*?)\[/size\]. Group 1 is the
     * value and group 2 is the enclosed text, matched lazily up to the first closing tag of the
     * same name.
     */
    private Pattern buildTagPattern(String tag) {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("\\[").append(tag).append("\\s*=?\\s*")
                .append('(');
        for (String c : color) {
            strBuilder.append(c).append('|');
        }
        strBuilder.append("[0-9]+|#?[a-fA-F0-9]{6})\\]")
                .append("((.|\n)*?)")
                .append("\\[/")
                .append(tag)
                .append("\\]");

        String pattern = strBuilder.toString();
        return Pattern.compile(pattern);
    }

    public void parseContent(String content, TextView tv) {
        mSSBuilder = new SpannableStringBuilder(content);

        // Matching runs on the untouched content string, so group offsets line up with the
        // builder, which still holds the same text at this point.
        for (int i = 0; i < tagArr.length; i++) {
            applyTagSpans(content, i);
        }

        //remove the color and size bbcode.
        Pattern pattern = Pattern.compile(BBCODETAGPATTERN);
        Matcher matcher = pattern.matcher(mSSBuilder);
        // The matcher is rebuilt after each deletion because the builder changed, and each search
        // starts again from the beginning. For "[size=20]hi[/size]", "[size=20]" is removed, then
        // "[/size]", leaving "hi" with its span.
        while (matcher.find()) {
            mSSBuilder.replace(matcher.start(), matcher.end(), "");
            matcher = pattern.matcher(mSSBuilder);
        }

        tv.setText(mSSBuilder);
    }

    /**
     * Only tag pairs whose value fits the pattern get spans; lone or malformed tags are still
     * stripped later.
     */
    private void applyTagSpans(String content, int index) {
        if (null != patterns
                && patterns.length == tagArr.length
                && null != patterns[index]
                && null != patterns[index]) {
            Matcher matcher = patterns[index].matcher(content);
            while (matcher.find()) {

                L.d("属性："+tagArr[index] +"value:"+matcher.group(1)+"文字内容："+matcher.group(2));

                this.addSpan(
                        matcher.start(2),
                        matcher.end(2),
                        index,
                        matcher.group(1));
            }
        }
    }

    private void addSpan(int start, int end, int type, String value) {

        switch (type) {
            case 0://size
                // The size pattern also accepts color names and hex values, so "red" throws
                // NumberFormatException here and gets no span. The size is read in dip because the
                // second argument is true.
                try {
                    mSSBuilder.setSpan(
                            new AbsoluteSizeSpan(Integer.valueOf(value).intValue(), true),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    L.d("size value not a number: " + value);
                }
                break;

            case 1://color
                // Color.parseColor accepts names such as "red" and hex with a leading '#'. Hex
                // without '#' throws, and the catch logs it and skips the span.
                try {
                    mSSBuilder.setSpan(
                            new ForegroundColorSpan(Color.parseColor(value)),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    L.d("color value not a color: " + value);
                }
                break;

            default:
                break;
        }
    }
}
