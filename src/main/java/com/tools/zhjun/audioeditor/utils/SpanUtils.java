/*
 * Builds a new SpannableString from the given text with one span over start (inclusive) to end
 * (exclusive): relative size, text color, background color or a clickable link. The input is left
 * unchanged and the styled copy is returned, so applying two styles means passing the result of
 * one call into the next. A range outside the text makes setSpan throw IndexOutOfBoundsException.
 */
package com.tools.zhjun.audioeditor.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

/**
 * 文字span处理类
 */
public class SpanUtils {
    public static CharSequence toSizeSpan( CharSequence charSequence, int start, int end, float sizePercent){
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new RelativeSizeSpan(sizePercent),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public static CharSequence toColorSpan( CharSequence charSequence, int start, int end,int color){
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new ForegroundColorSpan(color),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public static CharSequence toBackgroundColorSpan( CharSequence charSequence, int start, int end, int color){
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new BackgroundColorSpan(color),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * The span only receives clicks when the TextView showing it has a movement method such as
     * LinkMovementMethod. On a click the listener gets that sub-sequence of the original text. For
     * example, start 2 and end 5 on "Read terms" passes "ad ". The call is skipped when
     * MultiClickUtils.isMultiClick reports a repeated click.
     */
    public static CharSequence toClickSpan( CharSequence charSequence, int start, int end, int color, boolean needUnderLine, OnSpanClickListener listener){
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget) {
                if(listener!=null&&!MultiClickUtils.isMultiClick(widget)){
                    listener.onClick(charSequence.subSequence(start,end));
                }
            }

            @Override
            public void updateDrawState( TextPaint ds) {
                // Draws the range in the given color and sets the underline from needUnderLine,
                // replacing the default link look.
                ds.setColor(color);
                ds.setUnderlineText(needUnderLine);
            }
        },start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface OnSpanClickListener{
        void onClick(CharSequence charSequence);
    }
}
