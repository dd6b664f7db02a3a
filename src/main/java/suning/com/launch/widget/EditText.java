/*
 * An AppCompatEditText with three helpers: a clipboard reader, an input filter that drops
 * surrogate pairs and control characters, and plain-text pasting. getInputFilterProhibitEmoji
 * builds a filter that tests each char with isInvalidChar. Nothing here installs that filter, so a
 * caller must pass it to setFilters for it to take effect.
 */
package suning.com.launch.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EditText extends AppCompatEditText {
    public EditText(Context context) {
        super(context);
    }
    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Returns true for chars outside the allowed ranges. NUL, tab, LF, CR, 0x20–0xD7FF and
     * 0xE000–0xFFFD pass. Every surrogate (0xD800–0xDFFF) is invalid, so both halves of an emoji
     * such as U+1F600 (0xD83D 0xDE00) are rejected, and so is a control char like 0x1B.
     */
    public boolean isInvalidChar(char c) {
        return c != 0x0 && c != 0x9 && c != 0xA && c != 0xD && (c < 0x20 || c > 0xD7FF) &&
                (c < 0xE000 || c > 0xFFFD) && (c < 0x10000 || c > 0x10FFFF);
    }

    /**
     * Returns the text of the first clipboard item. It falls back to "" when there is no clipboard
     * service, no clip, no items or an item without text.
     */
    public String getCopyText() {
        String copyText = "";
        // ClipData arrived in API 11; older devices only offer the text-only clipboard in the else
        // branch.
        if (Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                if (null == clip || clip.getItemCount() <= 0) {
                    copyText = "";
                } else {
                    CharSequence itemText = clip.getItemAt(0).getText();
                    copyText = itemText == null ? "" : itemText.toString();
                }
            } else {
                copyText = "";
            }
        } else {
            // 老版本
            android.text.ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasText()) {
                copyText = clipboard.getText().toString();
            } else {
                copyText = "";
            }
        }

        return copyText;
    }

    /**
     * 屏蔽emoji符号
     */
    public InputFilter getInputFilterProhibitEmoji() {

        InputFilter emoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();

                for (int i = start; i < end; ++i) {
                    char codePoint = source.charAt(i);

                    // Valid chars are copied. For an invalid high surrogate followed by its low
                    // half, i also skips the low half, so the pair is dropped as one unit.
                    if (!isInvalidChar(codePoint)) {
                        buffer.append(codePoint);
                    } else if (Character.isHighSurrogate(codePoint) && i + 1 < end
                            && Character.isLowSurrogate(source.charAt(i + 1))) {
                        ++i;
                    }
                }

                CharSequence result;
                // Spans are copied only when nothing was removed, because only then do the span
                // offsets still line up with the buffer. If any char was dropped, the result is
                // plain text without spans.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString temp = new SpannableString(buffer);
                    result = temp;
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, temp, 0);
                } else {
                    result = buffer;
                }

                return result;
            }
        };
        return emoji;
    }


    /**
     * 粘贴时按纯文本粘贴
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // On API 23+ a normal paste is redirected to pasteAsPlainText, so styled clipboard text
        // arrives without spans.
        if (id == android.R.id.paste && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
