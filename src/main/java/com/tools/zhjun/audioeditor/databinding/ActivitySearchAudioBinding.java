/*
 * Turns the activity_search_audio layout into typed view references for the audio search screen.
 * Both inflate overloads end in bind, which looks up six views in a fixed order: back, complete,
 * director, editor, path and recyclerview. It stops at the first id it cannot find and throws,
 * naming that id. director is itself a LinearLayout and editor an EditText, so the layout must
 * declare those types under those ids or the typed assignments fail.
 */
package com.tools.zhjun.audioeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Holds the views of activity_search_audio, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view. editor sits in a
 * LinearLayout, whose margin parameters the screen sets.
 */
public final class ActivitySearchAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView complete;

  @NonNull
  public final LinearLayout director;

  @NonNull
  public final EditText editor;

  @NonNull
  public final TextView path;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivitySearchAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView complete, @NonNull LinearLayout director, @NonNull EditText editor,
      @NonNull TextView path, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.back = back;
    this.complete = complete;
    this.director = director;
    this.editor = editor;
    this.path = path;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the parent is used only for layout parameters;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_search_audio, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAudioBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so whichever break leaves this block, id names the view
    // that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.director;
      // The assignment is typed, so a view with id director that is not a LinearLayout throws
      // ClassCastException here rather than breaking out.
      LinearLayout director = ViewBindings.findChildViewById(rootView, id);
      if (director == null) {
        break missingId;
      }

      id = R.id.editor;
      // Likewise a view with id editor that is not an EditText, or a subclass of it, fails here
      // with ClassCastException.
      EditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Reached only after all six views were found; the root cast still requires a LinearLayout.
      return new ActivitySearchAudioBinding((LinearLayout) rootView, back, complete, director,
          editor, path, recyclerview);
    }
    // For example, if path is missing, the message names the path id, and recyclerview is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
