/*
 * Builds InputFilter chains for EditText fields: a width cap where non-ASCII characters count
 * double, an emoji and lone-space blocker, and a whitelist of allowed characters. Each field gets
 * its own width filter for its own length; the other filters are shared static instances. Filters
 * run in array order, each seeing the previous one's output.
 */
package com.mivaro.goldcloud.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivaro.goldcloud.entrance.GCEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUtils {

    /**
     * 长度过滤器，非ASCII字符按2计
     */
    private static InputFilter widthFilter(final int maxLength) {
        return new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;

                // dest is measured except the range dstart..dend being replaced, and
                // counting stops once maxLength is passed.
                while (count <= maxLength && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > maxLength) {
                    // Existing text alone is over budget: nothing is inserted in place of source.
                    return "";
                }

                int sindex = 0;
                // source is read from index 0, not from start, adding characters until the budget is
                // passed.
                while (count <= maxLength && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > maxLength) {
                    // Drops the character that pushed the count over. Example: maxLength 4, dest "ab"
                    // counts 2, source "中文": 中 makes 4, 文 makes 6, so sindex goes from 2 to 1 and only
                    // "中" is kept.
                    sindex--;
                }

                return source.subSequence(0, sindex);
            }
        };
    }

    /**
     * emoji表情过滤器
     */
    private static InputFilter emojiFilter = new InputFilter() {
        // Covers two surrogate-pair blocks and the BMP symbol block U+2600 to U+27FF; the case
        // flags do not change what these ranges match.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            // Any match rejects the whole inserted chunk, not just the emoji.
            if (emojiMatcher.find()) {
                if (GCEngine.getContext() != null) {
                    ToastUtils.showToast(GCEngine.getContext(), "不支持输入表情");
                }
                return "";
            }
            // A single typed space is dropped; spaces inside longer pasted text pass this filter.
            if (TextUtils.equals(source, " ")) {
                return "";
            }
            // Returning null tells the framework to accept source unchanged.
            return null;
        }
    };

    private static InputFilter validCharsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (!TextUtils.isEmpty(source)) {
                // Each character is tested alone against ideographs U+4E00 to U+9FA5, ASCII
                // letters and digits, underscore, hyphen and the listed punctuation; one
                // disallowed character rejects the whole insertion.
                for (int i = 0; i < source.length(); i++) {
                    String str = String.valueOf(source.charAt(i));
                    Boolean matches = Pattern
                            .matches(
                                    "^([\\u4E00-\\u9FA5A-Za-z0-9_-]|[、._《》,()#'――，])",
                                    str);
                    if (!matches) {
                        return "";
                    }
                }
            }
            return null;
        }
    };


    /**
     * 添加长度、emoji表情、特殊字符过滤
     *
     * @param editText
     * @param length
     */
    public static void setLengthAndCharsFilter(EditText editText, int length) {
        // The framework LengthFilter adds a plain character-count cap of the same length after the
        // width filter.
        editText.setFilters(new InputFilter[] { widthFilter(length), emojiFilter,
                new InputFilter.LengthFilter(length), validCharsFilter });
    }

    /**
     * 添加长度、emoji表情过滤
     *
     * @param editText
     * @param length
     */
    public static void setLengthAndEmojiFilter(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{widthFilter(length), emojiFilter,
                new InputFilter.LengthFilter(length)});
    }

    /*
     * Names used by the screens: the title and Chinese-text fields get the length, emoji and
     * character filters, the tax-number and free-text fields the length and emoji filters.
     */

    public static void setTitleFilter(EditText editText, int length) {
        setLengthAndCharsFilter(editText, length);
    }

    public static void setChineseLimitFilter(EditText editText, int length) {
        setLengthAndCharsFilter(editText, length);
    }

    public static void limitLength(EditText editText, int length) {
        setLengthAndCharsFilter(editText, length);
    }

    public static void setTaxNoFilter(EditText editText, int length) {
        setLengthAndEmojiFilter(editText, length);
    }

    public static void setEmoticonFilter(EditText editText, int length) {
        setLengthAndEmojiFilter(editText, length);
    }

    public static void limitTaxNoInput(EditText editText, int length) {
        setLengthAndEmojiFilter(editText, length);
    }
}
