/*
 * Maps the adjust-volume layout onto typed fields. inflate loads activity_audio_adjust_volume and
 * passes the root to bind, which looks up fourteen views by id in a fixed order. bind calls the
 * private constructor only when every lookup has found its view. The first missing id stops the
 * lookups and is reported as a NullPointerException carrying its resource name. A finished
 * instance exposes the views as public final fields and the root through getRoot.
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

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.R;

/**
 * Holds the views of activity_audio_adjust_volume, rooted at a LinearLayout. Every field is
 * non-null because bind builds an instance only after each lookup has found its view. The player
 * only plays the audio; the screen shows its own controls.
 */
public final class ActivityAudioAdjustVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adjust;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final TextView filename;

  @NonNull
  public final ImageView play;

  @NonNull
  public final VideoView player;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView savebtn;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView speed;

  @NonNull
  public final ImageView speedadd;

  @NonNull
  public final ImageView speedreduce;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView totalTime;

  /**
   * Private, so bind is the only way to get an instance and the non-null guarantee on the fields
   * holds.
   */
  private ActivityAudioAdjustVolumeBinding(@NonNull LinearLayout rootView, @NonNull TextView adjust,
      @NonNull ImageView back, @NonNull TextView currTime, @NonNull TextView filename,
      @NonNull ImageView play, @NonNull VideoView player, @NonNull SeekBar progressBar,
      @NonNull TextView savebtn, @NonNull SeekBar seekBar, @NonNull TextView speed,
      @NonNull ImageView speedadd, @NonNull ImageView speedreduce, @NonNull TextView titleName,
      @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.adjust = adjust;
    this.back = back;
    this.currTime = currTime;
    this.filename = filename;
    this.play = play;
    this.player = player;
    this.progressBar = progressBar;
    this.savebtn = savebtn;
    this.seekBar = seekBar;
    this.speed = speed;
    this.speedadd = speedadd;
    this.speedreduce = speedreduce;
    this.titleName = titleName;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, typed as LinearLayout rather than the plain View of
    // the interface.
    return rootView;
  }

  @NonNull
  public static ActivityAudioAdjustVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_width, layout_height and other layout_ attributes from
    // the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioAdjustVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_audio_adjust_volume, parent, false);
    if (attachToParent) {
      // Inflating against parent still builds LayoutParams from the XML, so addView keeps them;
      // bind runs whether or not the root is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioAdjustVolumeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the exception after the block names the first view not
    // found.
    int id;
    // break missingId skips the return below and falls through to the throw, with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.adjust;
      // findChildViewById searches the root's descendants, not the root itself; a view of another
      // type under this id throws ClassCastException at the assignment.
      TextView adjust = ViewBindings.findChildViewById(rootView, id);
      if (adjust == null) {
        break missingId;
      }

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

      id = R.id.player;
      // This VideoView is the player library's class imported above, not android.widget.VideoView.
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar and seekBar are separate SeekBars with separate ids, and each one is
      // null-checked on its own.
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.savebtn;
      TextView savebtn = ViewBindings.findChildViewById(rootView, id);
      if (savebtn == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speedadd;
      ImageView speedadd = ViewBindings.findChildViewById(rootView, id);
      if (speedadd == null) {
        break missingId;
      }

      id = R.id.speedreduce;
      ImageView speedreduce = ViewBindings.findChildViewById(rootView, id);
      if (speedreduce == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityAudioAdjustVolumeBinding((LinearLayout) rootView, adjust, back, currTime,
          filename, play, player, progressBar, savebtn, seekBar, speed, speedadd, speedreduce,
          titleName, totalTime);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.tools.zhjun.audioeditor:id/speed if speed was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding is constructed, so a partly filled instance never escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
