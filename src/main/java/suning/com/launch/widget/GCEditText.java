/*
 * Extends the AppCompat text field with an emoji-rejecting input filter and a clipboard reader,
 * and turns the context menu's paste into plain-text paste on API 23 and above. The filter is not
 * attached here: a caller must get it from getInputFilterProhibitEmoji and install it, and the
 * filter calls isEmoji on each char.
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

/**
 * 功能描述：自定义EditText（提供禁止Emoji的输入过滤器，粘贴时只粘贴纯文本）
 */

public class GCEditText extends AppCompatEditText {

    public GCEditText(Context context) {
        super(context);
    }

    public GCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 检测字符是否为emoji表情
     */
    public boolean isEmoji(char source) {
        // Works on single UTF-16 chars. It returns true for surrogate halves (0xD800–0xDFFF),
        // 0xFFFE, 0xFFFF and controls below 0x20 other than 0x0, tab, LF and CR. Example: 'A'
        // (0x41) gives false, while the high half 0xD83D gives true.
        if ((source == 0x0)
                || (source == 0x9)
                || (source == 0xA)
                || (source == 0xD)
                || ((source >= 0x20) && (source <= 0xD7FF))
                || ((source >= 0xE000) && (source <= 0xFFFD))
                || ((source >= 0x10000) && (source <= 0x10FFFF))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取剪切板内容
     */
    @SuppressWarnings("deprecation")
    public String getCopyText() {
        // Reads only the first clip item's text; a missing clipboard, clip or text yields an empty
        // string rather than null, so callers need no null check.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clip = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null || !clip.hasPrimaryClip()) {
                return "";
            }
            ClipData clipData = clip.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return "";
            }
            CharSequence text = clipData.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        } else {
            // Below API 11 the older text-only clipboard service is used.
            android.text.ClipboardManager clip = (android.text.ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null || !clip.hasText()) {
                return "";
            }

            return clip.getText().toString();
        }
    }

    /**
     * 禁止输入Emoji
     */
    public InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the replacement from source[start, end), dropping each char that isEmoji
                // flags.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmoji(codePoint)) {
                        stringBuffer.append(codePoint);
                    } else if (Character.isHighSurrogate(codePoint)) {
                        // After a dropped high surrogate the next index is skipped too, so the low
                        // half of the pair goes with it.
                        i++;
                    }
                }
                // Spans are copied only when nothing was removed, since the copy keeps source
                // offsets that would misalign after deletions. Example: "a" plus a two-char
                // surrogate pair gives length 1 against end - start of 3, so the bare buffer is
                // returned without styling.
                if (source instanceof Spanned && stringBuffer.length() == end - start) {
                    SpannableString sp = new SpannableString(stringBuffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return stringBuffer;
                }
            }
        };
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // On API 23 and above paste becomes plain-text paste, so clipboard formatting is not
        // carried in; other ids and older versions pass through unchanged.
        if (id == android.R.id.paste && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }

}
