/*
 * Shortcuts for building layout params of a given width and height, and for inflating layouts
 * without attaching them to a parent.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 *
 * View工具类
 */
public class ViewUtils {

    public static ViewGroup.LayoutParams getLayoutParams(int width ,int height){
        return new ViewGroup.LayoutParams(width, height);
    }
    public static FrameLayout.LayoutParams getFrameLayoutParams(int width ,int height){
        return  new FrameLayout.LayoutParams(width, height);
    }
    public static LinearLayout.LayoutParams getLinearLayoutParams(int width ,int height) {
        return new LinearLayout.LayoutParams(width, height);
    }


    /**
     * With a null root, the layout_* attributes on the layout's top element are ignored, because
     * no parent exists to build LayoutParams from.
     */
    public static View inflateView(Context context, int viewId){
        return LayoutInflater.from(context).inflate(viewId, null,false);
    }

    /**
     * Here root only supplies the LayoutParams. The inflated view is not added to it, so the
     * caller must add it.
     */
    public static View inflateView(Context context, int viewId, ViewGroup root){
        return LayoutInflater.from(context).inflate(viewId, root,false);
    }
}
