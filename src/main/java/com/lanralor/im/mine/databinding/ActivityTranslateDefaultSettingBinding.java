/*
 * Inflates or wraps activity_translate_default_setting and exposes its root LinearLayout plus
 * eight children. These are four LinearLayout rows and four TextViews, paired by name as channel,
 * channel send, language and language send. Each inflate path ends in bind, which requires all
 * eight ids, looking up the four rows before the four texts. It throws for the first id that is
 * absent; otherwise the private constructor stores the views as found.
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

/**
 * Typed references to the views of activity_translate_default_setting.
 */
public final class ActivityTranslateDefaultSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind does not check how the ll and tv views nest; each one is found independently below the
   * root.
   */
  @NonNull
  public final LinearLayout llTranslateSettingChannel;

  @NonNull
  public final LinearLayout llTranslateSettingChannelSend;

  @NonNull
  public final LinearLayout llTranslateSettingLanguage;

  @NonNull
  public final LinearLayout llTranslateSettingLanguageSend;

  @NonNull
  public final TextView tvTranslateSettingChannel;

  @NonNull
  public final TextView tvTranslateSettingChannelSend;

  @NonNull
  public final TextView tvTranslateSettingLanguage;

  @NonNull
  public final TextView tvTranslateSettingLanguageSend;

  private ActivityTranslateDefaultSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTranslateSettingChannel,
      @NonNull LinearLayout llTranslateSettingChannelSend,
      @NonNull LinearLayout llTranslateSettingLanguage,
      @NonNull LinearLayout llTranslateSettingLanguageSend,
      @NonNull TextView tvTranslateSettingChannel,
      @NonNull TextView tvTranslateSettingChannelSend,
      @NonNull TextView tvTranslateSettingLanguage,
      @NonNull TextView tvTranslateSettingLanguageSend) {
    this.rootView = rootView;
    this.llTranslateSettingChannel = llTranslateSettingChannel;
    this.llTranslateSettingChannelSend = llTranslateSettingChannelSend;
    this.llTranslateSettingLanguage = llTranslateSettingLanguage;
    this.llTranslateSettingLanguageSend = llTranslateSettingLanguageSend;
    this.tvTranslateSettingChannel = tvTranslateSettingChannel;
    this.tvTranslateSettingChannelSend = tvTranslateSettingChannelSend;
    this.tvTranslateSettingLanguage = tvTranslateSettingLanguage;
    this.tvTranslateSettingLanguageSend = tvTranslateSettingLanguageSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, the same view bind received.
    return rootView;
  }

  @NonNull
  public static ActivityTranslateDefaultSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot to a
    // container or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateDefaultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching so inflate returns the new root rather than parent. The
    // manual addView then attaches it only when attachToParent is true, and a null parent at that
    // point throws.
    View root = inflater.inflate(R.layout.activity_translate_default_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateDefaultSettingBinding bind(@NonNull View rootView) {
    // id survives the labelled block so the failing lookup can be reported after the break.
    int id;
    missingId: {
      id = R.id.ll_translate_setting_channel;
      LinearLayout llTranslateSettingChannel = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingChannel == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_channel_send;
      LinearLayout llTranslateSettingChannelSend = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingChannelSend == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_language;
      LinearLayout llTranslateSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingLanguage == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_language_send;
      LinearLayout llTranslateSettingLanguageSend = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingLanguageSend == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_channel;
      TextView tvTranslateSettingChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingChannel == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_channel_send;
      TextView tvTranslateSettingChannelSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingChannelSend == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_language;
      TextView tvTranslateSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingLanguage == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_language_send;
      TextView tvTranslateSettingLanguageSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingLanguageSend == null) {
        break missingId;
      }

      // All eight children exist at this point; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityTranslateDefaultSettingBinding((LinearLayout) rootView, llTranslateSettingChannel, llTranslateSettingChannelSend, llTranslateSettingLanguage, llTranslateSettingLanguageSend, tvTranslateSettingChannel, tvTranslateSettingChannelSend, tvTranslateSettingLanguage, tvTranslateSettingLanguageSend);
    }
    // Example: with tv_translate_setting_channel missing, the four ll lookups pass and the fifth
    // fails. The message names tv_translate_setting_channel even if later texts are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
