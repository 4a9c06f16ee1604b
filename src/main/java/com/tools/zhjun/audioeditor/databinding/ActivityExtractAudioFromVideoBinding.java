/*
 * Turns the activity_extract_audio_from_video layout into typed view references for the screen
 * that takes audio out of a video. Either inflate overload inflates the layout and calls bind,
 * which looks up back, player and start in that order. player is a VideoView from the dueeeke
 * video player library rather than a platform view, so the layout must declare that type under the
 * player id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.R;

/**
 * Holds the views of activity_extract_audio_from_video, rooted at a LinearLayout. Every field is
 * non-null because bind builds an instance only after each lookup has found its view.
 */
public final class ActivityExtractAudioFromVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final VideoView player;

  @NonNull
  public final TextView start;

  private ActivityExtractAudioFromVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull VideoView player, @NonNull TextView start) {
    this.rootView = rootView;
    this.back = back;
    this.player = player;
    this.start = start;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtractAudioFromVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtractAudioFromVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; the parent, if any, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_extract_audio_from_video, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtractAudioFromVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.player;
      // findChildViewById is generic, so a view with id player that is not a VideoView fails here
      // with ClassCastException instead of returning null.
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The root cast also throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityExtractAudioFromVideoBinding((LinearLayout) rootView, back, player, start);
    }
    // id holds the first of back, player and start that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
