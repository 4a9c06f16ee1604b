/*
 * Turns the layout_recorder layout into typed references to its root LinearLayout, record button,
 * delete and stop labels, waveform view and the two status texts. Both inflate overloads end in
 * bind, which looks each child up by id in a fixed order and only then builds the instance, so a
 * caller gets either a complete binding or an exception. getRoot returns the view that was bound.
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

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.widget.RecordingWaveformView;

/**
 * Holds the views of layout_recorder, rooted at a LinearLayout. Every field is non-null because
 * bind builds an instance only after each lookup has found its view. It is included by
 * activity_recorder_audio, which builds it through bind.
 */
public final class LayoutRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final TextView btnRecordDelete;

  @NonNull
  public final TextView btnRecordStop;

  @NonNull
  public final RecordingWaveformView record;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtState;

  private LayoutRecorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnRecord,
      @NonNull TextView btnRecordDelete, @NonNull TextView btnRecordStop,
      @NonNull RecordingWaveformView record, @NonNull TextView txtProgress,
      @NonNull TextView txtState) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.btnRecordDelete = btnRecordDelete;
    this.btnRecordStop = btnRecordStop;
    this.record = record;
    this.txtProgress = txtProgress;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build LayoutParams from the root's layout_
    // attributes, so the root gets none until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so the root stays the
    // inflated LinearLayout either way; a null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecorderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // exception below names the first missing view, in lookup order.
    missingId: {
      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_record_delete;
      TextView btnRecordDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordDelete == null) {
        break missingId;
      }

      id = R.id.btn_record_stop;
      TextView btnRecordStop = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordStop == null) {
        break missingId;
      }

      id = R.id.record;
      RecordingWaveformView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutRecorderBinding((LinearLayout) rootView, btnRecord, btnRecordDelete,
          btnRecordStop, record, txtProgress, txtState);
    }
    // getResourceName gives the id's full package:type/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
