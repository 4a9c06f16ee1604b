/*
 * Maps the editor audio-list layout onto seven typed fields. inflate loads
 * activity_editor_audio_list and passes the root to bind, which looks up each id in declaration
 * order and builds the binding only when all the views are present. A missing view stops the
 * lookups and surfaces as a NullPointerException naming that id. getRoot returns the LinearLayout
 * root.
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
 * Holds the views of activity_editor_audio_list, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view.
 */
public final class ActivityEditorAudioListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView mergeAudio;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView selectall;

  @NonNull
  public final TextView titleName;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private ActivityEditorAudioListBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView copy, @NonNull TextView delete, @NonNull TextView mergeAudio,
      @NonNull RecyclerView recyclerview, @NonNull TextView selectall,
      @NonNull TextView titleName) {
    this.rootView = rootView;
    this.back = back;
    this.copy = copy;
    this.delete = delete;
    this.mergeAudio = mergeAudio;
    this.recyclerview = recyclerview;
    this.selectall = selectall;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityEditorAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_editor_audio_list, parent, false);
    // Attaching happens before bind, so a failed lookup still leaves the root added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorAudioListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the exception after the block names the first view not
    // found.
    int id;
    // Each break jumps past the return to the throw, leaving id at the failed lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The layout id is merge_audio while the field is mergeAudio, so a failure here is reported
      // as com.tools.zhjun.audioeditor:id/merge_audio, not by the field name.
      id = R.id.merge_audio;
      TextView mergeAudio = ViewBindings.findChildViewById(rootView, id);
      if (mergeAudio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.selectall;
      TextView selectall = ViewBindings.findChildViewById(rootView, id);
      if (selectall == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityEditorAudioListBinding((LinearLayout) rootView, back, copy, delete,
          mergeAudio, recyclerview, selectall, titleName);
    }
    // getResourceName returns package:type/entry, for example
    // com.tools.zhjun.audioeditor:id/selectall when selectall is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of a return, so no instance with null fields is ever built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
