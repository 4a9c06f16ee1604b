/*
 * Gives typed access to the fifteen identified views of the activity_play_music layout (image
 * buttons, a SeekBar, time and title texts and a LinearLayout toolbar) under a LinearLayout root.
 * Instances are made only by bind, reached directly or through the inflate overloads, which create
 * the tree first. bind checks each ID in a fixed order and throws on the first absent one, so a
 * returned object never has null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

public final class ActivityPlayMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ImageView loop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView playbg;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final ImageView save;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView totalTime;

  /**
   * Private constructor that only stores the references; every argument has already been
   * null-checked by bind.
   */
  private ActivityPlayMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btn, @NonNull TextView currTime, @NonNull ImageView info,
      @NonNull ImageView loop, @NonNull ImageView next, @NonNull ImageView play,
      @NonNull ImageView playbg, @NonNull ImageView prev, @NonNull SeekBar progressBar,
      @NonNull ImageView save, @NonNull ImageView share, @NonNull TextView titleName,
      @NonNull LinearLayout toolbar, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.back = back;
    this.btn = btn;
    this.currTime = currTime;
    this.info = info;
    this.loop = loop;
    this.next = next;
    this.play = play;
    this.playbg = playbg;
    this.prev = prev;
    this.progressBar = progressBar;
    this.save = save;
    this.share = share;
    this.titleName = titleName;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's root and not the parent;
    // attaching, if asked for, is done manually below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayMusicBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return; id keeps the failing
    // ID for the message built after it.
    missingId: {
      id = R.id.back;
      // findChildViewById yields null when no view under rootView has this ID, and that null is
      // what sends control out of the block.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn;
      ImageView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.currTime;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loop;
      ImageView loop = ViewBindings.findChildViewById(rootView, id);
      if (loop == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.playbg;
      ImageView playbg = ViewBindings.findChildViewById(rootView, id);
      if (playbg == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The lookup is generic, so if the view with this ID is not a LinearLayout, the assignment
      // throws ClassCastException instead of taking the missing-ID path.
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root cast throws ClassCastException
      // unless the given view is a LinearLayout.
      return new ActivityPlayMusicBinding((LinearLayout) rootView, back, btn, currTime, info, loop,
          next, play, playbg, prev, progressBar, save, share, titleName, toolbar, totalTime);
    }
    // getResourceName turns the numeric ID that failed into a readable resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
