// Written by hand as the view-binding generator would write it for layout/tags.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.tagsCat.AMSTagComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.custom.R;

/**
 * Binds the tags layout: a ComposeView, an AMSTagComposeView and an AMSTitleBar, all required,
 * under a RelativeLayout root.
 */
public final class TagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AMSTagComposeView custAllTagsView;

  @NonNull
  public final AMSTitleBar titleBar;

  private TagsBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView composeView,
      @NonNull AMSTagComposeView custAllTagsView, @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.custAllTagsView = custAllTagsView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root that bind searches.
    View root = inflater.inflate(R.layout.tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsBinding bind(@NonNull View rootView) {
    // Three nested checks find the views in order; id moves to the next view only after the
    // previous one is found.
    int id = R.id.compose_view;
    ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
    if (composeView != null) {
      id = R.id.cust_all_tags_view;
      // Reached only when the ComposeView exists; if this view is missing, the title bar is not
      // searched.
      AMSTagComposeView custAllTagsView = ViewBindings.findChildViewById(rootView, id);
      if (custAllTagsView != null) {
        id = R.id.title_bar;
        AMSTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
          // All three views were found; the root is cast to RelativeLayout, which throws
          // ClassCastException if it is not one.
          return new TagsBinding((RelativeLayout) rootView, composeView, custAllTagsView, titleBar);
        }
      }
    }
    // Example: with compose_view present but cust_all_tags_view absent, control ends here with id
    // on cust_all_tags_view, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
