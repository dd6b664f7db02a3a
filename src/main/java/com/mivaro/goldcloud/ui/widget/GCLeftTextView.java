/*
 * A title label and one EditText, inflated from a layout and set up from XML attributes: title,
 * hint, toast text and a maximum length that defaults to 30. Callers read or set the text, check
 * that it is not empty with an optional toast, attach a listener called after each text change,
 * and add checks that run when the field loses focus and toast a message. When editing is turned
 * off, onInterceptTouchEvent takes every touch before it reaches the EditText.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.utils.InputFilterUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

public class GCLeftTextView extends RelativeLayout {
    private Context context;
    private EditText editText;
    private TextView titleView;
    private boolean editable = true;
    private  String toastText;

    /**
     * The context field is assigned only in this constructor, so it stays null when the view is
     * inflated from XML.
     */
    public GCLeftTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public GCLeftTextView(Context context, AttributeSet attr) {
        super(context, attr);
        // Attributes come from the GCLeftTextArrowView styleable, and the array is recycled before
        // any view is inflated.
        TypedArray styleables = context.getTheme().obtainStyledAttributes(attr, R.styleable.GCLeftTextArrowView, 0, 0);
        String text = styleables.getString(R.styleable.GCLeftTextArrowView_leftTitleText);
        String hintTitleText = styleables.getString(R.styleable.GCLeftTextArrowView_leftHintTitleText);
        toastText = styleables.getString(R.styleable.GCLeftTextArrowView_toastText);
        int  maxLength = styleables.getInt(R.styleable.GCLeftTextArrowView_maxLength,30);// default: 30
        styleables.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout.
        View view = inflater.inflate(R.layout.gc_left_text_view,this);
        titleView = (TextView) view.findViewById(R.id.gc_left_txt);
        editText = (EditText)view.findViewById(R.id.gc_left_edit);
        titleView.setText(text);
        editText.setHint(hintTitleText);
        // setFilters replaces any filters set in the layout, so the only limit left is maxLength
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Only zero-length text fails, so text made of spaces passes. The toast uses the context
     * parameter rather than the field and shows toastText, which is null when the attribute was
     * not set.
     */
    public boolean checkNotEmpty(Context context,boolean toastable){
        boolean isOk = true;
        if(TextUtils.isEmpty(editText.getEditableText().toString())){
            if (toastable) {
                ToastUtils.showToast(context, toastText);
            }
            isOk = false;
        }
        return isOk;
    }

    /**
     * 即 {@link #checkNotEmpty(Context, boolean)}
     */
    public boolean checkInput(Context context, boolean toastable) {
        return checkNotEmpty(context, toastable);
    }

    /**
     * 输入框获取焦点
     */
    public void requestInputFocus() {
        editText.requestFocus();
    }

    /**
     * 输入内容每次变化后通知 listener 更新确认按钮
     */
    public void setCheckCompletedListener(final CheckCCompletedListener listener) {
        // Each call adds another watcher and none are removed, so repeated calls notify every
        // listener that was ever passed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.updateConfirmButton();
            }
        });
    }

    /**
     * 输入内容变化的监听
     */
    public interface CheckCCompletedListener {
        void updateConfirmButton();
    }

    public String getEditText() {
        return editText.getEditableText().toString();
    }
    /**
     * Only updates the flag read by onInterceptTouchEvent; the EditText's own enabled state does
     * not change.
     */
    public void setEditTextEnable(boolean enable){
        this.editable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the whole gesture, so a disabled field never receives taps.
        return editable?super.onInterceptTouchEvent(ev):true;
    }

    public void setNumberLimit(){
        // Replaces the whole input type, dropping any input type flags set in the layout.
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    public void setText(String text){
        this.editText.setText(text);
    }

    /**
     * When focus leaves the field, toasts msg if the text is empty or its length is not exactly
     * length. For example, with length 11, ten characters toast and eleven do not. Either overload
     * replaces the previous focus listener, because a view holds only one.
     */
    public void setEditFouceChangeListener(final int length, final String msg){
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if (TextUtils.isEmpty(editText.getText().toString()) ||
                            (!TextUtils.isEmpty(editText.getText().toString()) &&
                                    !(editText.getText().toString().length()==length))) {
                        ToastUtils.showToast(GCEngine.getContext(),msg);
                    }
                }
            }
        });
    }

    /**
     * Same as the overload above, but only empty text triggers the toast.
     */
    public void setEditFouceChangeListener(final String msg){
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if (TextUtils.isEmpty(editText.getText().toString()) ) {
                        ToastUtils.showToast(GCEngine.getContext(),msg);
                    }
                }
            }
        });
    }

    public void setChinessLimitFilter(int maxLength){
        InputFilterUtils.setChineseLimitFilter(editText, maxLength);
    }
    public void setEmoticonFilter(int maxLength){
        InputFilterUtils.setEmoticonFilter(editText,maxLength);
    }
}
