// Written by hand as the view-binding generator would write it for layout/fragment_login.xml.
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
import com.obvomex.baselibrary.login.AMSLoginComposeView;
import com.obvomex.custom.R;

/**
 * Gives direct, typed access to the login layout's AMSLoginComposeView and ProgressBar, found
 * once, under the RelativeLayout root.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSLoginComposeView amsLoginView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSLoginComposeView amsLoginView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsLoginView = amsLoginView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // inflate and a direct call to bind on an already inflated view go through the same checks.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The login view is checked first; if it is missing, the progress bar is never searched.
      id = R.id.ams_login_view;
      AMSLoginComposeView amsLoginView = ViewBindings.findChildViewById(rootView, id);
      if (amsLoginView == null) {
        break missingId;
      }

      // id is updated before this lookup, so a failure here reports progress_bar, not
      // ams_login_view.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new FragmentLoginBinding((RelativeLayout) rootView, amsLoginView, progressBar);
    }
    // Turns the id into its full resource name for the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
