/*
 * Wraps the RelativeLayout root of activity_file_list and its five identified children (two
 * TextViews, two RecyclerViews and a Toolbar) in final fields. inflate builds the tree and
 * forwards it to bind. bind looks up each child by ID and either returns a fully populated
 * instance or throws naming the missing ID.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tools.zhjun.audioeditor.R;

public final class ActivityFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView backtoparent;

  @NonNull
  public final RecyclerView dirRecyclerView;

  @NonNull
  public final TextView past;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFileListBinding(@NonNull RelativeLayout rootView, @NonNull TextView backtoparent,
      @NonNull RecyclerView dirRecyclerView, @NonNull TextView past,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backtoparent = backtoparent;
    this.dirRecyclerView = dirRecyclerView;
    this.past = past;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params, with attaching disabled so that the
    // inflater returns the new root; when requested, attaching happens on the next line, and a
    // null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileListBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, so control reaches the throw after it only on
    // failure; id then still names the view that was not found.
    missingId: {
      id = R.id.backtoparent;
      TextView backtoparent = ViewBindings.findChildViewById(rootView, id);
      if (backtoparent == null) {
        break missingId;
      }

      id = R.id.dirRecyclerView;
      RecyclerView dirRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dirRecyclerView == null) {
        break missingId;
      }

      id = R.id.past;
      TextView past = ViewBindings.findChildViewById(rootView, id);
      if (past == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast fails with ClassCastException if
      // the given root is not a RelativeLayout.
      return new ActivityFileListBinding((RelativeLayout) rootView, backtoparent, dirRecyclerView,
          past, recyclerView, toolbar);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
