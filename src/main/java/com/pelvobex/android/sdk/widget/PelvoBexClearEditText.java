/*
 * An EditText that shows a clear icon in its right drawable slot while it has focus and holds
 * text, and empties the field when a touch is released over that icon. The constructor takes any
 * right drawable set in the layout (or loads a fallback resource), sizes it and hides it, then
 * registers the view as its own focus listener and text watcher. Focus changes and text edits both
 * call updateClearIcon, and onTouchEvent detects taps on the icon.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.android.sdk.util.ActivityHelper;

public class PelvoBexClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean focused;

    public PelvoBexClearEditText(Context context) {
        this(context, null);
    }

    public PelvoBexClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PelvoBexClearEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable (order left, top, right, bottom); whatever the layout put
        // there becomes the clear icon.
        clearDrawable = getCompoundDrawables()[2];
        // 获取图片资源，如果未找到就使用默认资源
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(
                    ActivityHelper.getImageResId("pelvobex_edit_btn_clear"));
        }
        // setCompoundDrawables draws a drawable only within its bounds, so they are fixed here,
        // once, to the drawable's natural size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认情况下将Clear图标状态设置为隐藏
        updateClearIcon(false);
        // 设置焦点变化的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容变化的监听
        addTextChangedListener(this);
    }

    // 控制删除图标的显示与隐藏
    private void updateClearIcon(boolean visible) {
        // Passing null for the right slot hides the icon; the other three slots are read back so
        // they stay as they were.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],// 左
                getCompoundDrawables()[1], // 上
                right, // 右
                getCompoundDrawables()[3]);// 下

    }

    // 焦点回调方法
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged changes the icon only while the field has focus, not when
        // text is set while unfocused.
        this.focused = hasFocus;
        if (hasFocus) {
            // 当输入框获取焦点时，有内容则显示图标
            updateClearIcon(this.getText().length() > 0);
        } else {
            // 当输入框失去焦点时，隐藏删除图标
            updateClearIcon(false);
        }
    }

    // 处理Clear点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is checked, and the event is still passed to the EditText
        // afterwards, so cursor placement and focus keep working.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The icon area counts only while it is shown; when hidden the slot is null and taps
            // there act as normal taps.
            if (getCompoundDrawables()[2] != null) {
                // Hit test on x only: the icon lies between the edge of the text area (width minus
                // total right padding, which includes the drawable) and the plain right padding;
                // e.g. width 300, total right padding 60 and padding 12 give 240 < x < 288.
                boolean touched = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));// 判断是否点击到了删除图标
                if (touched) {
                    // Clearing fires onTextChanged with length 0, which hides the icon while
                    // focused.
                    setText(""); // 清空内容
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // 这里是继承了TextWatcher接口必须实现的方法3个
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused)
            updateClearIcon(s.length() > 0); // 如果长度大于0，说明有内容则显示，否则不显示
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
