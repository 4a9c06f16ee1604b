/*
 * Turns the activity_audio_merge layout into typed view references for the merge screen. The two
 * inflate overloads inflate the layout and hand the root to bind, which looks up back, inputaudio,
 * recyclerview and savebtn in that order and stores them beside the root. Only the first missing
 * id in that order is reported, because the lookup stops there.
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
 * Holds the views of activity_audio_merge, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view.
 */
public final class ActivityAudioMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView inputaudio;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView savebtn;

  private ActivityAudioMergeBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView inputaudio, @NonNull RecyclerView recyclerview, @NonNull TextView savebtn) {
    this.rootView = rootView;
    this.back = back;
    this.inputaudio = inputaudio;
    this.recyclerview = recyclerview;
    this.savebtn = savebtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without adding the view; the
    // addView below does the attaching only when the caller asked for it.
    View root = inflater.inflate(R.layout.activity_audio_merge, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so the caller must then pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioMergeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor call and falls
    // through to the error path below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.savebtn;
      TextView savebtn = ViewBindings.findChildViewById(rootView, id);
      if (savebtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException even after every
      // child was found.
      return new ActivityAudioMergeBinding((LinearLayout) rootView, back, inputaudio, recyclerview,
          savebtn);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // id/savebtn when savebtn was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
