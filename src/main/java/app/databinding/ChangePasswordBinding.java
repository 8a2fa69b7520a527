// Written by hand as the view-binding generator would write it for layout/fragment_change_password.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.changePassword.AMSChangePasswordView;
import com.obvomex.custom.R;

/**
 * Gives typed access to the change-password layout's root, its AMSChangePasswordView and its
 * ProgressBar, all looked up once in bind.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSChangePasswordView changePasswordView;

  @NonNull
  public final ProgressBar progressBar;

  private ChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSChangePasswordView changePasswordView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.changePasswordView = changePasswordView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; parent only
    // lends layout parameters, and the root is added to it afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view that was not
    // found.
    missingId: {
      id = R.id.change_password_view;
      // Searches beneath rootView, not rootView itself; null means no such child.
      AMSChangePasswordView changePasswordView = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ChangePasswordBinding((RelativeLayout) rootView, changePasswordView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With the progress bar missing, the text reads like "Missing required view with ID:
    // <package>:id/progress_bar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
