/*
 * Binds activity_main to typed fields. inflate creates the view tree and passes it to bind, which
 * finds the two required children by id and builds the binding, or throws an exception naming the
 * first id it could not find. The root is a ScrollView, returned by getRoot.
 */
package com.lanralor.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.R;

/**
 * Typed references to activity_main: the column of launcher rows and the conversation list.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llEntries;

  @NonNull
  public final RecyclerView rvConversations;

  private ActivityMainBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llEntries,
      @NonNull RecyclerView rvConversations) {
    this.rootView = rootView;
    this.llEntries = llEntries;
    this.rvConversations = rvConversations;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so bind gets the layout's
    // own root; passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block jumps to the exception on the first failed lookup. id is set before each
    // lookup, so if both views are absent the message names ll_entries.
    missingId: {
      id = R.id.ll_entries;
      LinearLayout llEntries = ViewBindings.findChildViewById(rootView, id);
      if (llEntries == null) {
        break missingId;
      }

      id = R.id.rv_conversations;
      RecyclerView rvConversations = ViewBindings.findChildViewById(rootView, id);
      if (rvConversations == null) {
        break missingId;
      }

      // The cast expects the given root to be the layout's ScrollView.
      return new ActivityMainBinding((ScrollView) rootView, llEntries, rvConversations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
