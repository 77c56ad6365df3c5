/*
 * Switches a TextView between a hint size and style and a text size and style, depending on
 * whether it currently holds any text, and calls optional callbacks around each edit. Each
 * constructor stores the presets and registers the instance as the view's own text watcher, so
 * creating one is enough to attach it. For each edit Android calls beforeTextChanged, then
 * onTextChanged, then afterTextChanged. The before callback therefore sees the old text and the
 * after callback sees the new text, and each fires only when that text is non-empty.
 */
package com.sysaro.msdk.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import com.sysaro.msdk.callback.TextViewChangeCallBack;

public class TextViewChange implements TextWatcher {
    private float mHintSize;
    private int mTextUnit;
    private TextView mTextView;
    private float mTextSize;
    private int mTextStyle;
    private int mHintStyle;
    private int maxLength;
    private TextViewChangeCallBack mTextViewChangeCallBack;
    private TextViewChangeCallBack mTextViewBeforeCallBack;

    public TextViewChange(TextView view, float hintSize, float textSize, int hintTextStyle, int textStyle) {
        this.mHintSize = hintSize;
        this.mTextSize = textSize;
        this.mTextStyle = textStyle;
        this.mHintStyle = hintTextStyle;
        this.mTextView = view;
        // Sizes default to scaled pixels, so a hintSize of 14 means 14sp; the six- and
        // seven-argument constructors take any TypedValue unit instead.
        this.mTextUnit = TypedValue.COMPLEX_UNIT_SP;
        // Registration happens at construction, so the presets apply from the next edit onward
        // rather than to the view's initial text.
        view.addTextChangedListener(this);
    }

    public TextViewChange(TextView view, float hintSize, float textSize, int hintTextStyle, int textStyle, TextViewChangeCallBack textViewChangeCallBack) {
        this(view, hintSize, textSize, hintTextStyle, textStyle);
        this.mTextViewChangeCallBack = textViewChangeCallBack;
    }

    public TextViewChange(TextView view, float hintSize, float textSize, int hintTextStyle, int textStyle, int unit) {
        this.mHintSize = hintSize;
        this.mTextSize = textSize;
        this.mTextStyle = textStyle;
        this.mHintStyle = hintTextStyle;
        this.mTextView = view;
        this.mTextUnit = unit;
        view.addTextChangedListener(this);
    }

    public TextViewChange(TextView view, float hintSize, float textSize, int hintTextStyle, int textStyle, int unit, TextViewChangeCallBack textViewChangeCallBack) {
        this(view, hintSize, textSize, hintTextStyle, textStyle, unit);
        this.mTextViewChangeCallBack = textViewChangeCallBack;
    }


    public TextViewChangeCallBack getBeforeTextViewChangeCallBack() {
        return mTextViewBeforeCallBack;
    }

    public void setBeforeTextViewChangeCallBack(TextViewChangeCallBack textViewChangeCallBack) {
        this.mTextViewBeforeCallBack = textViewChangeCallBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This reads the view's text rather than s; because it runs before the edit, typing the
        // first character into an empty field does not fire the before callback.
        if (mTextView.getText().toString().isEmpty()) return;
        if (mTextViewBeforeCallBack == null) return;
        mTextViewBeforeCallBack.onClick(mTextView);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deleting the last character leaves s with length 0, which switches back to the hint
        // preset; the style values are Typeface style constants such as Typeface.BOLD.
        if (s.length() == 0) {
            mTextView.setTextSize(mTextUnit, mHintSize);
            mTextView.setTypeface(Typeface.defaultFromStyle(mHintStyle));
        } else {
            mTextView.setTypeface(Typeface.defaultFromStyle(mTextStyle));
            mTextView.setTextSize(mTextUnit, mTextSize);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the edit, so clearing the field suppresses the change callback, and the
        // callback receives the TextView itself.
        if (mTextView.getText().toString().isEmpty()) return;
        if (mTextViewChangeCallBack == null) return;
        mTextViewChangeCallBack.onClick(mTextView);
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }
}
