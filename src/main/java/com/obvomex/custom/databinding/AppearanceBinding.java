// Written by hand as the view-binding generator would write it for layout/fragment_appearance.xml.
package com.obvomex.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.appearance.AMSAppearanceView;
import com.obvomex.custom.R;

/**
 * Binds fragment_appearance: its RelativeLayout root and the AMSAppearanceView it must contain.
 */
public final class AppearanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSAppearanceView amsAppearanceView;

  private AppearanceBinding(@NonNull RelativeLayout rootView, @NonNull AMSAppearanceView amsAppearanceView) {
    this.rootView = rootView;
    this.amsAppearanceView = amsAppearanceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent lends its layout params without the root being attached. The root is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppearanceBinding bind(@NonNull View rootView) {
    int id = R.id.ams_appearance_view;
    // Looks among the root's descendants but not at the root itself, and gives null when the id is
    // absent.
    AMSAppearanceView amsAppearanceView = ViewBindings.findChildViewById(rootView, id);
    if (amsAppearanceView != null) {
      // The cast expects the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new AppearanceBinding((RelativeLayout) rootView, amsAppearanceView);
    }
    // The view is missing: the message names the id by its full resource name, in the form
    // package:id/ams_appearance_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
