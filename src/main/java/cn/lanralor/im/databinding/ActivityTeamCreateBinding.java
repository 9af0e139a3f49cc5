/*
 * Holds typed references to the views of the activity_team_create layout, built either by
 * inflating that layout or by wrapping a view tree that already exists. Both inflate overloads end
 * in bind. bind looks up seven required children by id in a fixed order and stops at the first one
 * it cannot find, throwing with that view's resource name. The root must be a LinearLayout,
 * because bind casts it without checking.
 */
package cn.lanralor.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.base.view.custom.button.SwitchButton;
import cool.client.app.R;

/**
 * Typed references to the views of activity_team_create.
 */
public final class ActivityTeamCreateBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which the ViewBinding contract requires; the
   * public fields are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaInputVerificationCode;

  @NonNull
  public final TextView btRandom;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etInputName;

  @NonNull
  public final EditText etInputVerificationCode;

  @NonNull
  public final SwitchButton sbTop;

  @NonNull
  public final TextView tvVerificationCodeError;

  private ActivityTeamCreateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaInputVerificationCode,
      @NonNull TextView btRandom,
      @NonNull Button btSave,
      @NonNull EditText etInputName,
      @NonNull EditText etInputVerificationCode,
      @NonNull SwitchButton sbTop,
      @NonNull TextView tvVerificationCodeError) {
    this.rootView = rootView;
    this.areaInputVerificationCode = areaInputVerificationCode;
    this.btRandom = btRandom;
    this.btSave = btSave;
    this.etInputName = etInputName;
    this.etInputVerificationCode = etInputVerificationCode;
    this.sbTop = sbTop;
    this.tvVerificationCodeError = tvVerificationCodeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that the root view itself comes back rather than the
    // parent. Passing parent still lets the root's layout params be built for that parent's type.
    View root = inflater.inflate(R.layout.activity_team_create, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamCreateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view that was
    // missing, so the code after the block can name it in the error.
    missingId: {
      id = R.id.area_input_verification_code;
      LinearLayout areaInputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (areaInputVerificationCode == null) {
        break missingId;
      }

      id = R.id.bt_random;
      TextView btRandom = ViewBindings.findChildViewById(rootView, id);
      if (btRandom == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_input_name;
      EditText etInputName = ViewBindings.findChildViewById(rootView, id);
      if (etInputName == null) {
        break missingId;
      }

      id = R.id.et_input_verification_code;
      EditText etInputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputVerificationCode == null) {
        break missingId;
      }

      id = R.id.sb_top;
      SwitchButton sbTop = ViewBindings.findChildViewById(rootView, id);
      if (sbTop == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_error;
      TextView tvVerificationCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationCodeError == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast throws ClassCastException if
      // the given root is not a LinearLayout.
      return new ActivityTeamCreateBinding((LinearLayout) rootView, areaInputVerificationCode, btRandom, btSave, etInputName, etInputVerificationCode, sbTop, tvVerificationCodeError);
    }
    // getResourceName turns the int id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
