/*
 * Binds the activity_recorder_audio layout under a LinearLayout root: a back ImageView, a title
 * TextView, a FrameLayout toolbar, and an included recorder layout held as its own
 * LayoutRecorderBinding. inflate builds the tree and calls bind, which resolves the views in order
 * and throws naming the first missing ID. Code that needs the recorder's inner views reaches them
 * through recordLayout.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

public final class ActivityRecorderAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LayoutRecorderBinding recordLayout;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final FrameLayout toolbar;

  private ActivityRecorderAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LayoutRecorderBinding recordLayout, @NonNull TextView titleName,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.recordLayout = recordLayout;
    this.titleName = titleName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off in the inflater so that it returns the inflated root; a requested
    // attach is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recorder_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      // Only the container of the included layout is looked up here; its own children are resolved
      // in the next step.
      View recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }
      // The nested binding is built before titleName and toolbar are checked, so a failure inside
      // LayoutRecorderBinding.bind surfaces before any of the later lookups run.
      LayoutRecorderBinding recordLayoutBinding = LayoutRecorderBinding.bind(recordLayout);

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Stores the nested binding rather than the raw recordLayout view; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityRecorderAudioBinding((LinearLayout) rootView, back, recordLayoutBinding,
          titleName, toolbar);
    }
    // id still holds the ID whose lookup failed; it is turned into a resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
