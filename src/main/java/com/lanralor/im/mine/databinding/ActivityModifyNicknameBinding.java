/*
 * Binds the nickname editing screen's LinearLayout root to its clear icon, text field and length
 * label. Both inflate overloads go through bind, which finds the three views by id and calls the
 * private constructor only when none is missing. The public fields are therefore non-null for any
 * instance.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_modify_nickname.
 */
public final class ActivityModifyNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nicknameClearIv;

  @NonNull
  public final EditText nicknameEdt;

  @NonNull
  public final TextView nicknameLengthTv;

  private ActivityModifyNicknameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nicknameClearIv,
      @NonNull EditText nicknameEdt,
      @NonNull TextView nicknameLengthTv) {
    this.rootView = rootView;
    this.nicknameClearIv = nicknameClearIv;
    this.nicknameEdt = nicknameEdt;
    this.nicknameLengthTv = nicknameLengthTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Given a parent, the inflater can build layout params suited to it, yet attachment is left to
    // the check below. With attachToParent false, the caller must add the returned root itself.
    View root = inflater.inflate(R.layout.activity_modify_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyNicknameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nickname_clear_iv;
      ImageView nicknameClearIv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameClearIv == null) {
        break missingId;
      }

      id = R.id.nickname_edt;
      EditText nicknameEdt = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEdt == null) {
        break missingId;
      }

      id = R.id.nickname_length_tv;
      TextView nicknameLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLengthTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityModifyNicknameBinding((LinearLayout) rootView, nicknameClearIv, nicknameEdt, nicknameLengthTv);
    }
    // Reached only through a break, so id is the first id in the lookup order that had no matching
    // view. getResourceName turns it into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
