// Written by hand as the view-binding generator would write it for layout/fragment_forgot_password.xml.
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
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView;
import com.obvomex.custom.R;

/**
 * Binds the forgot-password layout to its AMSForgotPasswordView and ProgressBar, both required,
 * under a RelativeLayout root.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSForgotPasswordView amsForgotPassword;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSForgotPasswordView amsForgotPassword,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsForgotPassword = amsForgotPassword;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that inflate or bind received, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation hands back the layout's own root, which bind then searches.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either missing view jump straight to the shared error after it, with
    // id left on that view.
    missingId: {
      id = R.id.ams_forgot_password;
      // Looks only among rootView's descendants and returns null when no child carries the id.
      AMSForgotPasswordView amsForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (amsForgotPassword == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both views were found; the root is cast to RelativeLayout for the binding.
      return new FragmentForgotPasswordBinding((RelativeLayout) rootView, amsForgotPassword, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its resource name, for example ams_forgot_password,
    // preceded by its package and "id/", when the form is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
