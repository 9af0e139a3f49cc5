/*
 * View binding for the activity_about_us layout. It keeps the root LinearLayout and seventeen
 * public final fields: sixteen typed views plus a nested ActionBarBinding. Both inflate overloads
 * end in bind, which looks up every ID in a fixed order and wraps the view at fl_action_bar in
 * ActionBarBinding. bind calls the private constructor only when every view was found; otherwise
 * it throws naming the first missing ID. Because of this, a built instance never holds a null
 * field.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.databinding.ActionBarBinding;
import com.lanralor.im.mine.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView aboutUsLogo;

  @NonNull
  public final TextView aboutUsPrivacyPolicyTv;

  @NonNull
  public final TextView aboutUsScoreTv;

  @NonNull
  public final TextView aboutUsServiceAgreementTv;

  @NonNull
  public final TextView aboutUsVersionTv;

  @NonNull
  public final LinearLayout btCheckUpdate;

  @NonNull
  public final NestedScrollView contentSv;

  /**
   * Not a view but a nested binding built from the view found at fl_action_bar. It gives typed
   * access to that subtree's own children.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TextView testLivePublish;

  @NonNull
  public final TextView testLiveWatch;

  @NonNull
  public final TextView testSendTv;

  @NonNull
  public final TextView testSwitchUseLivekit;

  @NonNull
  public final TextView testUploadLogan;

  @NonNull
  public final TextView testUploadTv;

  @NonNull
  public final TextView testVideoTv;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final TextView tvHasUpdate;

  /**
   * Private, so every instance has to pass through bind's null checks. Arguments arrive in the
   * same order as the fields are declared.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView aboutUsLogo, @NonNull TextView aboutUsPrivacyPolicyTv,
      @NonNull TextView aboutUsScoreTv, @NonNull TextView aboutUsServiceAgreementTv,
      @NonNull TextView aboutUsVersionTv, @NonNull LinearLayout btCheckUpdate,
      @NonNull NestedScrollView contentSv, @NonNull ActionBarBinding flActionBar,
      @NonNull TextView testLivePublish, @NonNull TextView testLiveWatch,
      @NonNull TextView testSendTv, @NonNull TextView testSwitchUseLivekit,
      @NonNull TextView testUploadLogan, @NonNull TextView testUploadTv,
      @NonNull TextView testVideoTv, @NonNull LinearLayout topLl, @NonNull TextView tvHasUpdate) {
    this.rootView = rootView;
    this.aboutUsLogo = aboutUsLogo;
    this.aboutUsPrivacyPolicyTv = aboutUsPrivacyPolicyTv;
    this.aboutUsScoreTv = aboutUsScoreTv;
    this.aboutUsServiceAgreementTv = aboutUsServiceAgreementTv;
    this.aboutUsVersionTv = aboutUsVersionTv;
    this.btCheckUpdate = btCheckUpdate;
    this.contentSv = contentSv;
    this.flActionBar = flActionBar;
    this.testLivePublish = testLivePublish;
    this.testLiveWatch = testLiveWatch;
    this.testSendTv = testSendTv;
    this.testSwitchUseLivekit = testSwitchUseLivekit;
    this.testUploadLogan = testUploadLogan;
    this.testUploadTv = testUploadTv;
    this.testVideoTv = testVideoTv;
    this.topLl = topLl;
    this.tvHasUpdate = tvHasUpdate;
  }

  /**
   * Returns the same root view that bind received, narrowed to LinearLayout as the ViewBinding
   * contract allows.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout params from a
   * parent until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in
   * parent.addView.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater itself never attaches. With false the inflater returns the
    // layout's own root rather than the parent, which is what bind expects; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated view tree. rootView must be a LinearLayout, or the cast at the
   * end fails with ClassCastException.
   */
  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id first, so after a break id still holds the ID that was not
    // found. Since the lookups run in a fixed order, only the first missing view is reported, e.g.
    // about_us_logo ahead of any later one.
    missingId: {
      id = R.id.about_us_logo;
      CircleImageView aboutUsLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLogo == null) {
        break missingId;
      }

      id = R.id.about_us_privacy_policy_tv;
      TextView aboutUsPrivacyPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsPrivacyPolicyTv == null) {
        break missingId;
      }

      id = R.id.about_us_score_tv;
      TextView aboutUsScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsScoreTv == null) {
        break missingId;
      }

      id = R.id.about_us_service_agreement_tv;
      TextView aboutUsServiceAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsServiceAgreementTv == null) {
        break missingId;
      }

      id = R.id.about_us_version_tv;
      TextView aboutUsVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsVersionTv == null) {
        break missingId;
      }

      id = R.id.bt_check_update;
      LinearLayout btCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btCheckUpdate == null) {
        break missingId;
      }

      id = R.id.content_sv;
      NestedScrollView contentSv = ViewBindings.findChildViewById(rootView, id);
      if (contentSv == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      // Looked up as a plain View because this binding keeps only the nested binding built from
      // it, not the view itself.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.test_live_publish;
      TextView testLivePublish = ViewBindings.findChildViewById(rootView, id);
      if (testLivePublish == null) {
        break missingId;
      }

      id = R.id.test_live_watch;
      TextView testLiveWatch = ViewBindings.findChildViewById(rootView, id);
      if (testLiveWatch == null) {
        break missingId;
      }

      id = R.id.test_send_tv;
      TextView testSendTv = ViewBindings.findChildViewById(rootView, id);
      if (testSendTv == null) {
        break missingId;
      }

      id = R.id.test_switch_use_livekit;
      TextView testSwitchUseLivekit = ViewBindings.findChildViewById(rootView, id);
      if (testSwitchUseLivekit == null) {
        break missingId;
      }

      id = R.id.test_upload_logan;
      TextView testUploadLogan = ViewBindings.findChildViewById(rootView, id);
      if (testUploadLogan == null) {
        break missingId;
      }

      id = R.id.test_upload_tv;
      TextView testUploadTv = ViewBindings.findChildViewById(rootView, id);
      if (testUploadTv == null) {
        break missingId;
      }

      id = R.id.test_video_tv;
      TextView testVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (testVideoTv == null) {
        break missingId;
      }

      id = R.id.top_ll;
      LinearLayout topLl = ViewBindings.findChildViewById(rootView, id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.tv_has_update;
      TextView tvHasUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvHasUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This is also where the root is cast to
      // LinearLayout.
      return new ActivityAboutUsBinding((LinearLayout) rootView, aboutUsLogo, aboutUsPrivacyPolicyTv,
          aboutUsScoreTv, aboutUsServiceAgreementTv, aboutUsVersionTv, btCheckUpdate, contentSv,
          binding_flActionBar, testLivePublish, testLiveWatch, testSendTv, testSwitchUseLivekit,
          testUploadLogan, testUploadTv, testVideoTv, topLl, tvHasUpdate);
    }
    // Turns the numeric ID into its resource name, of the form package:id/top_ll, so the error
    // text names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding requires, e.g. after
    // an ID in the XML was changed without regenerating the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
