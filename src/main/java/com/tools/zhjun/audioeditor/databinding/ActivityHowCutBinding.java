/*
 * Binds the activity_how_cut layout: a VideoView found by ID, the LinearLayout root exposed a
 * second time as rootview, and a nested ToolbarBinding for the included toolbar. inflate creates
 * the tree and calls bind, which throws naming the first ID it cannot find.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.R;

public final class ActivityHowCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoView player;

  @NonNull
  public final LinearLayout rootview;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityHowCutBinding(@NonNull LinearLayout rootView, @NonNull VideoView player,
      @NonNull LinearLayout rootview, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.player = player;
    this.rootview = rootview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_how_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowCutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // No lookup is needed because rootview is the root itself, so this step cannot trigger the
      // missing-ID path; a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout rootview = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is found as a plain View, and wiring its own children is handed to
      // ToolbarBinding.bind; the result is stored instead of the raw view.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new ActivityHowCutBinding((LinearLayout) rootView, player, rootview, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
