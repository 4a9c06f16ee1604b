/*
 * Turns the activity_audio_convert layout into typed view references for the convert screen. Both
 * inflate methods end in bind, and a caller that already has the inflated root can call bind
 * directly. bind looks up back, filename, recyclerView and savebtn in that fixed order, then wraps
 * them together with the root. An instance holds nothing but these references, so it can be
 * rebuilt from the same root at any time.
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
 * Holds the views of activity_audio_convert, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view.
 */
public final class ActivityAudioConvertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView filename;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView savebtn;

  private ActivityAudioConvertBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView filename, @NonNull RecyclerView recyclerView, @NonNull TextView savebtn) {
    this.rootView = rootView;
    this.back = back;
    this.filename = filename;
    this.recyclerView = recyclerView;
    this.savebtn = savebtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the parent only supplies layout
    // parameters; attaching, when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_audio_convert, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; with true and a null parent this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioConvertBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after any break it still holds the id that failed, and the
    // code after the block uses it to name the missing view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.savebtn;
      TextView savebtn = ViewBindings.findChildViewById(rootView, id);
      if (savebtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAudioConvertBinding((LinearLayout) rootView, back, filename, recyclerView,
          savebtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
