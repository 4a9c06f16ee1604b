/*
 * Binds the activity_question layout: one TextView found by ID, the LinearLayout root exposed
 * again as rootview, and the included toolbar wrapped in its own ToolbarBinding. inflate creates
 * the tree and forwards it to bind, which either returns a complete instance or throws naming the
 * ID it could not find.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

public final class ActivityQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView howCut;

  @NonNull
  public final LinearLayout rootview;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView howCut,
      @NonNull LinearLayout rootview, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.howCut = howCut;
    this.rootview = rootview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.how_cut;
      TextView howCut = ViewBindings.findChildViewById(rootView, id);
      if (howCut == null) {
        break missingId;
      }

      // The root itself is reused as rootview, so no lookup happens and this step cannot reach the
      // missing-ID path.
      LinearLayout rootview = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Child views inside the toolbar are resolved by ToolbarBinding.bind, and the result is
      // stored in place of the raw toolbar view.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // Only reached when both lookups succeeded; rootView and rootview refer to the same
      // LinearLayout.
      return new ActivityQuestionBinding((LinearLayout) rootView, howCut, rootview, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
