/*
 * Connects the member single-select layout to typed fields. Callers either use inflate, which
 * builds the view tree from the layout resource and passes its root to bind, or call bind directly
 * on an existing root. bind looks up each required child by id in a fixed order and wraps the
 * included action bar in its own binding. Only then does it call the private constructor, so an
 * instance exists only when all five children were found; otherwise bind throws, naming the first
 * missing id.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.databinding.ActionBarBinding;
import com.lanralor.im.readpack.R;

public final class ActivityMemberSingleSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given root to ConstraintLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaSearch;

  @NonNull
  public final ImageView clearIv;

  /**
   * A binding for the included action bar rather than a plain View, so callers reach its inner
   * views through it.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final EditText memberSearchEdt;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityMemberSingleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaSearch, @NonNull ImageView clearIv,
      @NonNull ActionBarBinding flActionBar, @NonNull EditText memberSearchEdt,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.areaSearch = areaSearch;
    this.clearIv = clearIv;
    this.flActionBar = flActionBar;
    this.memberSearchEdt = memberSearchEdt;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params from it, but attaches nothing here; attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.activity_member_single_select, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberSingleSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if clear_iv and recyclerView are both absent,
      // the exception names clear_iv, because it is checked first.
      id = R.id.area_search;
      LinearLayout areaSearch = ViewBindings.findChildViewById(rootView, id);
      if (areaSearch == null) {
        break missingId;
      }

      id = R.id.clear_iv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.member_search_edt;
      EditText memberSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (memberSearchEdt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityMemberSingleSelectBinding((ConstraintLayout) rootView, areaSearch,
          clearIv, binding_flActionBar, memberSearchEdt, recyclerView);
    }
    // id still holds the value set just before the break, so this names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
