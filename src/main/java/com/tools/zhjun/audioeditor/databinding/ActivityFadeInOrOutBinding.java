/*
 * Holds typed references to the twenty-one identified views of the activity_fade_in_or_out layout,
 * plus its LinearLayout root, so an activity can reach each control without repeated lookups. An
 * instance comes from either inflate overload, which builds the view tree and hands it to bind, or
 * from calling bind directly on a tree that already exists. bind resolves the IDs one after
 * another and builds the object only when every one is found. Otherwise it throws, naming the
 * first ID that was absent. All fields are final and are set once in the private constructor.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

public final class ActivityFadeInOrOutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; it stays private and is exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final TextView fadeInOut;

  @NonNull
  public final AppCompatCheckBox fadein;

  @NonNull
  public final AppCompatTextView fadeintext;

  @NonNull
  public final ImageView fadeintimeadd;

  @NonNull
  public final ImageView fadeintimeareduce;

  @NonNull
  public final AppCompatCheckBox fadeout;

  @NonNull
  public final AppCompatTextView fadeouttext;

  @NonNull
  public final ImageView fadeouttimeadd;

  @NonNull
  public final ImageView fadeouttimereduce;

  @NonNull
  public final TextView filename;

  @NonNull
  public final SeekBar inseekbar;

  @NonNull
  public final SeekBar outseekbar;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView savebtn;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView totalTime;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private ActivityFadeInOrOutBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView currTime, @NonNull TextView fadeInOut, @NonNull AppCompatCheckBox fadein,
      @NonNull AppCompatTextView fadeintext, @NonNull ImageView fadeintimeadd,
      @NonNull ImageView fadeintimeareduce, @NonNull AppCompatCheckBox fadeout,
      @NonNull AppCompatTextView fadeouttext, @NonNull ImageView fadeouttimeadd,
      @NonNull ImageView fadeouttimereduce, @NonNull TextView filename,
      @NonNull SeekBar inseekbar, @NonNull SeekBar outseekbar, @NonNull ImageView play,
      @NonNull SeekBar progressBar, @NonNull TextView save, @NonNull TextView savebtn,
      @NonNull TextView titleName, @NonNull FrameLayout toolbar, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.back = back;
    this.currTime = currTime;
    this.fadeInOut = fadeInOut;
    this.fadein = fadein;
    this.fadeintext = fadeintext;
    this.fadeintimeadd = fadeintimeadd;
    this.fadeintimeareduce = fadeintimeareduce;
    this.fadeout = fadeout;
    this.fadeouttext = fadeouttext;
    this.fadeouttimeadd = fadeouttimeadd;
    this.fadeouttimereduce = fadeouttimereduce;
    this.filename = filename;
    this.inseekbar = inseekbar;
    this.outseekbar = outseekbar;
    this.play = play;
    this.progressBar = progressBar;
    this.save = save;
    this.savebtn = savebtn;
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
  public static ActivityFadeInOrOutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build layout params for the
    // root, so the root's own layout attributes from the file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFadeInOrOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, because the inflater would otherwise
    // return the parent rather than the inflated root. The parent is still used to create matching
    // layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_fade_in_or_out, parent, false);
    // If attachToParent is true but parent is null, parent.addView throws NullPointerException, so
    // callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFadeInOrOutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved; after a failed lookup it still names that view, and
    // the code after the block turns it into the error message.
    int id;
    // Labeled block: each failed lookup breaks out of it and skips the return, so reaching the end
    // of the block means some view was absent. Lookups run in field order, so if both back and
    // save were missing, the exception would name back.
    missingId: {
      id = R.id.back;
      // findChildViewById returns null rather than throwing when no view under rootView carries
      // the ID, which is what the null check relies on.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.currTime;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.fade_in_out;
      TextView fadeInOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeInOut == null) {
        break missingId;
      }

      id = R.id.fadein;
      AppCompatCheckBox fadein = ViewBindings.findChildViewById(rootView, id);
      if (fadein == null) {
        break missingId;
      }

      id = R.id.fadeintext;
      AppCompatTextView fadeintext = ViewBindings.findChildViewById(rootView, id);
      if (fadeintext == null) {
        break missingId;
      }

      id = R.id.fadeintimeadd;
      ImageView fadeintimeadd = ViewBindings.findChildViewById(rootView, id);
      if (fadeintimeadd == null) {
        break missingId;
      }

      id = R.id.fadeintimeareduce;
      ImageView fadeintimeareduce = ViewBindings.findChildViewById(rootView, id);
      if (fadeintimeareduce == null) {
        break missingId;
      }

      id = R.id.fadeout;
      AppCompatCheckBox fadeout = ViewBindings.findChildViewById(rootView, id);
      if (fadeout == null) {
        break missingId;
      }

      id = R.id.fadeouttext;
      AppCompatTextView fadeouttext = ViewBindings.findChildViewById(rootView, id);
      if (fadeouttext == null) {
        break missingId;
      }

      id = R.id.fadeouttimeadd;
      ImageView fadeouttimeadd = ViewBindings.findChildViewById(rootView, id);
      if (fadeouttimeadd == null) {
        break missingId;
      }

      id = R.id.fadeouttimereduce;
      ImageView fadeouttimereduce = ViewBindings.findChildViewById(rootView, id);
      if (fadeouttimereduce == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.inseekbar;
      SeekBar inseekbar = ViewBindings.findChildViewById(rootView, id);
      if (inseekbar == null) {
        break missingId;
      }

      id = R.id.outseekbar;
      SeekBar outseekbar = ViewBindings.findChildViewById(rootView, id);
      if (outseekbar == null) {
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

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.savebtn;
      TextView savebtn = ViewBindings.findChildViewById(rootView, id);
      if (savebtn == null) {
        break missingId;
      }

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

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type fails
      // here with ClassCastException, even though every lookup succeeded.
      return new ActivityFadeInOrOutBinding((LinearLayout) rootView, back, currTime, fadeInOut,
          fadein, fadeintext, fadeintimeadd, fadeintimeareduce, fadeout, fadeouttext,
          fadeouttimeadd, fadeouttimereduce, filename, inseekbar, outseekbar, play, progressBar,
          save, savebtn, titleName, toolbar, totalTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so that the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at bind time, so the @NonNull fields never hold null
    // later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
