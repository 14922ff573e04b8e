/*
 * Popup dialog offering three choices (take a photo, pick from the album, or cancel) and reporting
 * the choice to an optional Listener. Fields marked @ViewInject are filled by
 * InjectUtils.injectViews from the inflated layout before initView wires their clicks, so that
 * order must be kept. Every choice dismisses the dialog. Cancelling, by button or by the system,
 * reports onCancel and then drops the listener, so a second cancel reports nothing until
 * setListener is called again.
 */
package com.lorbefen.mall.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.InjectUtils;

public class SelectPhotoDialog extends PopupDialog  {
  public interface Listener {
    void onGoToAlbumClicked(View v);
    void onGoToPhotoClicked(View v);
    void onCancel();
  }

  @ViewInject(R.id.go_photo) private View mGoPhotoView;
  @ViewInject(R.id.go_to_picasso) private View mGoToAlbumView;
  @ViewInject(R.id.cancel) private View mCancelView;
  private Listener mListener;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.popup_select_photo, container, false);
    InjectUtils.injectViews(this, view);
    initView(view);
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  public void initView(View view) {

    mGoPhotoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is called before dismiss and is kept, unlike on cancel.
        if (mListener != null)       mListener.onGoToPhotoClicked(v);
        dismiss();
      }
    });

    mGoToAlbumView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null)      mListener.onGoToAlbumClicked(v);
        dismiss();
      }
    });

    mCancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Here the dialog is dismissed first, then the listener is told and cleared.
        dismiss();
        if (mListener != null) {
          mListener.onCancel();
          mListener = null;
        }
      }
    });
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (mListener != null) {
      mListener.onCancel();
      mListener = null;
    }

  }

  public void setListener(Listener listener) {
    mListener = listener;
  }
}
