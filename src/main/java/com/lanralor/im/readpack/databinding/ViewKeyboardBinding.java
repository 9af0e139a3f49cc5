/*
 * Binds the view_keyboard layout: a LinearLayout root holding one GridView, gvKeyboard. Both
 * inflate overloads end in bind, which finds the grid by id and throws when it is absent.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.im.readpack.R;

public final class ViewKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvKeyboard;

  private ViewKeyboardBinding(@NonNull LinearLayout rootView, @NonNull GridView gvKeyboard) {
    this.rootView = rootView;
    this.gvKeyboard = gvKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so that bind gets the inflated
    // root, not the parent.
    View root = inflater.inflate(R.layout.view_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyboardBinding bind(@NonNull View rootView) {
    // The id of the missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.gv_keyboard;
      GridView gvKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (gvKeyboard == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout; any other root type fails at this cast with
      // ClassCastException.
      return new ViewKeyboardBinding((LinearLayout) rootView, gvKeyboard);
    }
    // Reached only through the break above; the resource name of gv_keyboard becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
