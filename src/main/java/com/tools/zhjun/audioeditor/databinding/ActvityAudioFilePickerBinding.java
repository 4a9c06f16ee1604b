/*
 * Wraps the actvity_audio_file_picker layout in a typed holder. inflate creates the view tree and
 * passes its root to bind, which finds the six required children by id and builds the holder only
 * after all of them are found. The back icon, three text views, the tab strip and the pager are
 * public final fields, set once in the private constructor. bind can also be called on an already
 * inflated tree whose root is a LinearLayout.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tools.zhjun.audioeditor.R;

/**
 * Holds the views of actvity_audio_file_picker, rooted at a LinearLayout. Every field is non-null
 * because bind builds an instance only after each lookup has found its view.
 */
public final class ActvityAudioFilePickerBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ViewPager containerPager;

  @NonNull
  public final TextView deepScan;

  @NonNull
  public final TextView search;

  /**
   * TabLayout comes from the Material Components library and ViewPager from androidx, so both
   * classes must be present for inflation and this cast to succeed.
   */
  @NonNull
  public final TabLayout tabLayout;

  private ActvityAudioFilePickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView complete, @NonNull ViewPager containerPager, @NonNull TextView deepScan,
      @NonNull TextView search, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.back = back;
    this.complete = complete;
    this.containerPager = containerPager;
    this.deepScan = deepScan;
    this.search = search;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActvityAudioFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result has no parent and no layout parameters
    // derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActvityAudioFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.actvity_audio_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActvityAudioFilePickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the exception after the block names the first view not
    // found.
    int id;
    // Any failed lookup breaks out of this block to the throw below, so the constructor runs only
    // when all six views exist.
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

      // The id is container_pager while the field is containerPager, because the binding turns
      // snake_case ids into camelCase names.
      id = R.id.container_pager;
      ViewPager containerPager = ViewBindings.findChildViewById(rootView, id);
      if (containerPager == null) {
        break missingId;
      }

      id = R.id.deepScan;
      TextView deepScan = ViewBindings.findChildViewById(rootView, id);
      if (deepScan == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActvityAudioFilePickerBinding((LinearLayout) rootView, back, complete,
          containerPager, deepScan, search, tabLayout);
    }
    // Reached only via break, with id still holding the failed lookup; for example, if deepScan is
    // absent, back, complete and container_pager were found and the message names deepScan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
