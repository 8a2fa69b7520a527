// Written by hand as the view-binding generator would write it for layout/fragment_multi_site.xml.
package com.obvomex.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.custom.R;

/**
 * Binds fragment_multi_site: the root RelativeLayout, the merge view, the heading text and the
 * title bar.
 */
public final class FragmentMultiSiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSMergeComposeView amsMergeApp;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RelativeLayout mergeRel;

  @NonNull
  public final AMSTitleBar titleBar;

  private FragmentMultiSiteBinding(@NonNull RelativeLayout rootView, @NonNull AMSMergeComposeView amsMergeApp,
      @NonNull TextView heading, @NonNull RelativeLayout mergeRel, @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.amsMergeApp = amsMergeApp;
    this.heading = heading;
    this.mergeRel = mergeRel;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added to parent only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_multi_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiSiteBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after any break it names the first view that was
    // missing.
    int id;
    // Each missing view breaks out of this block to the exception below; getting through every
    // lookup returns the binding.
    missingId: {
      id = R.id.ams_merge_app;
      // Views are sought among the root's descendants in this order: merge view, heading, title
      // bar.
      AMSMergeComposeView amsMergeApp = ViewBindings.findChildViewById(rootView, id);
      if (amsMergeApp == null) {
        break missingId;
      }
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }
      // mergeRel is not looked up: it is the root itself, so mergeRel and getRoot() return the
      // same view.
      RelativeLayout mergeRel = (RelativeLayout) rootView;
      id = R.id.title_bar;
      AMSTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      return new FragmentMultiSiteBinding((RelativeLayout) rootView, amsMergeApp, heading, mergeRel, titleBar);
    }
    // Reached only through a break; the message gives the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
