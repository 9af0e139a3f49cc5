/*
 * Holds typed references to the activity_team_member layout, whose root is itself a
 * SmartRefreshLayout wrapping a RecyclerView. inflate builds the tree and passes it to bind. bind
 * finds only the list by id, and takes the refresh layout by casting the root.
 */
package cn.lanralor.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import cool.client.app.R;

/**
 * Typed references to the views of activity_team_member.
 */
public final class ActivityTeamMemberBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView rv;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final SmartRefreshLayout srl;

  private ActivityTeamMemberBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView rv, @NonNull SmartRefreshLayout srl) {
    this.rootView = rootView;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup that can fail; a missing list ends in a NullPointerException that carries
      // its resource name.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, and srl is the root, so the root is cast
      // instead of looked up. A root of any other type throws ClassCastException.
      SmartRefreshLayout srl = (SmartRefreshLayout) rootView;

      // rootView and srl are passed as the same instance.
      return new ActivityTeamMemberBinding((SmartRefreshLayout) rootView, rv, srl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
