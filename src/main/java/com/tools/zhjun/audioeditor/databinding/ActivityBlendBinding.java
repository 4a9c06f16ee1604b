/*
 * Turns the activity_blend layout into typed view references for the blend screen. Inflating goes
 * through either inflate overload and always ends in bind; bind looks up back, blend, inputaudio,
 * recyclerview and titleName in that order. If any is missing it throws at once, so a caller gets
 * either a complete binding or an exception.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

/**
 * Holds the views of activity_blend, rooted at a LinearLayout. Every field is non-null because
 * bind builds an instance only after each lookup has found its view.
 */
public final class ActivityBlendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView blend;

  @NonNull
  public final TextView inputaudio;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView titleName;

  private ActivityBlendBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView blend, @NonNull TextView inputaudio, @NonNull RecyclerView recyclerview,
      @NonNull TextView titleName) {
    this.rootView = rootView;
    this.back = back;
    this.blend = blend;
    this.inputaudio = inputaudio;
    this.recyclerview = recyclerview;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters; the third argument is false so the view
    // is not attached yet.
    View root = inflater.inflate(R.layout.activity_blend, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with parent null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlendBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: for example, if blend is missing, id still holds
    // R.id.blend when the break leaves the block, and inputaudio, recyclerview and titleName are
    // never looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blend;
      TextView blend = ViewBindings.findChildViewById(rootView, id);
      if (blend == null) {
        break missingId;
      }

      id = R.id.inputaudio;
      TextView inputaudio = ViewBindings.findChildViewById(rootView, id);
      if (inputaudio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityBlendBinding((LinearLayout) rootView, back, blend, inputaudio,
          recyclerview, titleName);
    }
    // Turns the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
