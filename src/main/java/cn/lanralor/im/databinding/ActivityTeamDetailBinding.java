/*
 * Holds typed references to the thirteen required views of the activity_team_detail layout, whose
 * root is a ScrollView. inflate builds the tree and passes it to bind. bind can also be called on
 * its own with a tree that already exists. bind resolves each child id in turn and gives up at the
 * first absent one, naming it in a NullPointerException, so an instance only exists when every
 * field is set.
 */
package cn.lanralor.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cool.client.app.R;

/**
 * Typed references to the views of activity_team_detail.
 */
public final class ActivityTeamDetailBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the tree; bind casts the given view to it without checking.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout areaCardTotalPeople;

  @NonNull
  public final TextView btCopyDownloadUrl;

  @NonNull
  public final TextView btCopyInviteCode;

  @NonNull
  public final TextView btModifyName;

  @NonNull
  public final TextView btSetTop;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvDownloadUrl;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTotalPeople;

  @NonNull
  public final TextView tvYesterday;

  private ActivityTeamDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout areaCardTotalPeople,
      @NonNull TextView btCopyDownloadUrl,
      @NonNull TextView btCopyInviteCode,
      @NonNull TextView btModifyName,
      @NonNull TextView btSetTop,
      @NonNull ImageView ivQr,
      @NonNull TextView tvDownloadUrl,
      @NonNull TextView tvInviteCode,
      @NonNull TextView tvMonth,
      @NonNull TextView tvName,
      @NonNull TextView tvToday,
      @NonNull TextView tvTotalPeople,
      @NonNull TextView tvYesterday) {
    this.rootView = rootView;
    this.areaCardTotalPeople = areaCardTotalPeople;
    this.btCopyDownloadUrl = btCopyDownloadUrl;
    this.btCopyInviteCode = btCopyInviteCode;
    this.btModifyName = btModifyName;
    this.btSetTop = btSetTop;
    this.ivQr = ivQr;
    this.tvDownloadUrl = tvDownloadUrl;
    this.tvInviteCode = tvInviteCode;
    this.tvMonth = tvMonth;
    this.tvName = tvName;
    this.tvToday = tvToday;
    this.tvTotalPeople = tvTotalPeople;
    this.tvYesterday = tvYesterday;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself. The attach, when asked for, happens on
    // the next lines, so bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_team_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamDetailBinding bind(@NonNull View rootView) {
    int id;
    // The lookups below share one exit: any null result breaks out with id naming the view that
    // was missing.
    missingId: {
      // findChildViewById searches the root's descendants and not the root itself, so every id
      // here must belong to a child of the ScrollView.
      id = R.id.area_card_total_people;
      LinearLayout areaCardTotalPeople = ViewBindings.findChildViewById(rootView, id);
      if (areaCardTotalPeople == null) {
        break missingId;
      }

      id = R.id.bt_copy_download_url;
      TextView btCopyDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (btCopyDownloadUrl == null) {
        break missingId;
      }

      id = R.id.bt_copy_invite_code;
      TextView btCopyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (btCopyInviteCode == null) {
        break missingId;
      }

      id = R.id.bt_modify_name;
      TextView btModifyName = ViewBindings.findChildViewById(rootView, id);
      if (btModifyName == null) {
        break missingId;
      }

      id = R.id.bt_set_top;
      TextView btSetTop = ViewBindings.findChildViewById(rootView, id);
      if (btSetTop == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.tv_download_url;
      TextView tvDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadUrl == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_total_people;
      TextView tvTotalPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPeople == null) {
        break missingId;
      }

      id = R.id.tv_yesterday;
      TextView tvYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterday == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a ScrollView fails
      // here with ClassCastException.
      return new ActivityTeamDetailBinding((ScrollView) rootView, areaCardTotalPeople, btCopyDownloadUrl, btCopyInviteCode, btModifyName, btSetTop, ivQr, tvDownloadUrl, tvInviteCode, tvMonth, tvName, tvToday, tvTotalPeople, tvYesterday);
    }
    // Only the first missing id is reported, e.g. if both tv_month and tv_name were absent, only
    // tv_month appears in the message, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
