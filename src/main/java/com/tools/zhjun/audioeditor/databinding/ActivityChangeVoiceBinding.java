/*
 * Maps the change-voice layout onto eight typed fields. inflate loads activity_change_voice and
 * hands the root to bind, which checks each id in declaration order. bind calls the private
 * constructor, with the root cast to LinearLayout, only when every lookup succeeds. Otherwise the
 * first missing id becomes a NullPointerException carrying its resource name.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

/**
 * Holds the views of activity_change_voice, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view.
 */
public final class ActivityChangeVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final TextView filename;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView savebtn;

  @NonNull
  public final TextView totalTime;

  /**
   * Reachable only through bind, which has already null-checked every argument.
   */
  private ActivityChangeVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView currTime, @NonNull TextView filename, @NonNull ImageView play,
      @NonNull SeekBar progressBar, @NonNull RecyclerView recyclerView, @NonNull TextView savebtn,
      @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.back = back;
    this.currTime = currTime;
    this.filename = filename;
    this.play = play;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.savebtn = savebtn;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, cast to LinearLayout once at construction.
    return rootView;
  }

  @NonNull
  public static ActivityChangeVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's layout_ attributes from the XML are dropped and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_change_voice, parent, false);
    // When attachToParent is true, the root joins parent before bind runs; bind itself never
    // touches the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeVoiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the exception after the block names the first view not
    // found.
    int id;
    // Labeled block: each break skips the return and lands on the throw below, with id naming the
    // failed lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.currTime;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The list view is only found here; this class sets no adapter or layout manager on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.savebtn;
      TextView savebtn = ViewBindings.findChildViewById(rootView, id);
      if (savebtn == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityChangeVoiceBinding((LinearLayout) rootView, back, currTime, filename, play,
          progressBar, recyclerView, savebtn, totalTime);
    }
    // If the play view is missing, this gives a name such as com.tools.zhjun.audioeditor:id/play.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so a caller never sees a half-filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
