// Written by hand as the view-binding generator would write it for layout/fragment_edit_profile.xml.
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
import com.obvomex.baselibrary.editProfile.AMSEditProfileView;
import com.obvomex.custom.R;

/**
 * Binds the edit-profile layout: its RelativeLayout root, the AMSEditProfileView form and the
 * ProgressBar, all resolved once by bind.
 */
public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSEditProfileView editProfileView;

  @NonNull
  public final ProgressBar progressBar;

  private EditProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSEditProfileView editProfileView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.editProfileView = editProfileView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root parent's layout parameters
    // while still returning the root itself.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // This is what attachToParent true asks for; bind then works on the same root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The form is looked up first, so if it is absent, the progress bar is never searched and
      // the error names edit_profile_view.
      id = R.id.edit_profile_view;
      AMSEditProfileView editProfileView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when both lookups found a view; the cast expects a RelativeLayout root.
      return new EditProfileBinding((RelativeLayout) rootView, editProfileView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, with the missing id's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
