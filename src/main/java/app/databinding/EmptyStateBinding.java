// Written by hand as the view-binding generator would write it for layout/fragment_empty_state.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.custom.R;

/**
 * Binds the empty-state layout: a timeout image, an AMSTitleBar, and the root itself exposed a
 * second time as layout.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTimeout;

  /**
   * Same object as rootView: bind casts the root into this field, so it needs no lookup and can
   * never be the missing view.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AMSTitleBar titleBarNointernet;

  private EmptyStateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTimeout,
      @NonNull RelativeLayout layout, @NonNull AMSTitleBar titleBarNointernet) {
    this.rootView = rootView;
    this.imgTimeout = imgTimeout;
    this.layout = layout;
    this.titleBarNointernet = titleBarNointernet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // id starts on img_timeout and moves to title_bar_nointernet only after the image is found, so
    // the error below names whichever view is missing.
    int id = R.id.img_timeout;
    ImageView imgTimeout = ViewBindings.findChildViewById(rootView, id);
    if (imgTimeout != null) {
      // Throws ClassCastException when the root is not a RelativeLayout, before the title bar is
      // looked up.
      RelativeLayout layout = (RelativeLayout) rootView;
      id = R.id.title_bar_nointernet;
      AMSTitleBar titleBarNointernet = ViewBindings.findChildViewById(rootView, id);
      if (titleBarNointernet != null) {
        return new EmptyStateBinding((RelativeLayout) rootView, imgTimeout, layout, titleBarNointernet);
      }
    }
    // Example: with the image present and the title bar absent, control reaches here with id on
    // title_bar_nointernet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
