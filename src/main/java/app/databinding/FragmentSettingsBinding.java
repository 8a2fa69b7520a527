// Written by hand as the view-binding generator would write it for layout/fragment_settings.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvomex.baselibrary.settings.AMSSettingViewCompose;
import com.obvomex.custom.R;

/**
 * Binds the settings layout's one required child, an AMSSettingViewCompose, under its
 * RelativeLayout root.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSSettingViewCompose settingsView;

  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSSettingViewCompose settingsView) {
    this.rootView = rootView;
    this.settingsView = settingsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the layout root; it is added to parent afterwards only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // With a single view to find, a plain if takes the place of the labeled block the other
    // bindings use, and id only ever holds settings_view.
    int id = R.id.settings_view;
    AMSSettingViewCompose settingsView = ViewBindings.findChildViewById(rootView, id);
    if (settingsView != null) {
      // Casting the root throws ClassCastException if it is not a RelativeLayout.
      return new FragmentSettingsBinding((RelativeLayout) rootView, settingsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of settings_view, the only view this binding can
    // report missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
