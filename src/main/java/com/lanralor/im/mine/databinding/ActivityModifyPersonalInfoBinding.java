/*
 * Binds the personal info screen: three LinearLayout rows for avatar, nickname and account, plus
 * the CircleImageView avatar and the two TextViews for nickname and account. Control runs from
 * inflate to bind, which resolves the six ids one after another. Once all exist, bind passes them
 * with the root to the private constructor. Any absent view stops the lookup and raises a
 * NullPointerException naming it, so a returned binding always holds every reference.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.mine.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed references to the views of activity_modify_personal_info.
 */
public final class ActivityModifyPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final LinearLayout nicknameLayout;

  @NonNull
  public final TextView personalAccountTv;

  /**
   * Typed as CircleImageView from the circleimageview library. A view of another class under
   * personal_avatar fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CircleImageView personalAvatar;

  @NonNull
  public final TextView personalNicknameTv;

  private ActivityModifyPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLayout,
      @NonNull LinearLayout avatarLayout,
      @NonNull LinearLayout nicknameLayout,
      @NonNull TextView personalAccountTv,
      @NonNull CircleImageView personalAvatar,
      @NonNull TextView personalNicknameTv) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.avatarLayout = avatarLayout;
    this.nicknameLayout = nicknameLayout;
    this.personalAccountTv = personalAccountTv;
    this.personalAvatar = personalAvatar;
    this.personalNicknameTv = personalNicknameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches this with a null parent and false, so the root gets no parent
    // layout params and stays detached. With a parent and attachToParent true, addView puts the
    // root at the end of the parent's children.
    View root = inflater.inflate(R.layout.activity_modify_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matches the constructor's parameter order. For example, if only personal_avatar
    // is missing, the first four lookups succeed, id is left at personal_avatar, and
    // personal_nickname_tv is never searched.
    missingId: {
      id = R.id.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      LinearLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.personal_account_tv;
      TextView personalAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (personalAccountTv == null) {
        break missingId;
      }

      id = R.id.personal_avatar;
      CircleImageView personalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalAvatar == null) {
        break missingId;
      }

      id = R.id.personal_nickname_tv;
      TextView personalNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (personalNicknameTv == null) {
        break missingId;
      }

      return new ActivityModifyPersonalInfoBinding((LinearLayout) rootView, accountLayout, avatarLayout, nicknameLayout, personalAccountTv, personalAvatar, personalNicknameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
