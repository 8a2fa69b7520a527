// Written by hand as the view-binding generator would write it for layout/fragment_simple_web_view.xml.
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
import com.obvomex.baselibrary.webview.AMSSimpleWebView;
import com.obvomex.custom.R;

/**
 * Binds the simple web view layout: a timeout image and an AMSSimpleWebView, both required, under
 * a RelativeLayout root.
 */
public final class FragmentSimpleWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTimeout;

  @NonNull
  public final AMSSimpleWebView simpleWebview;

  private FragmentSimpleWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgTimeout, @NonNull AMSSimpleWebView simpleWebview) {
    this.rootView = rootView;
    this.imgTimeout = imgTimeout;
    this.simpleWebview = simpleWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so bind can search it; parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleWebViewBinding bind(@NonNull View rootView) {
    // Nested checks take the place of a labeled block: id moves to simple_webview only once the
    // image is found.
    int id = R.id.img_timeout;
    ImageView imgTimeout = ViewBindings.findChildViewById(rootView, id);
    if (imgTimeout != null) {
      id = R.id.simple_webview;
      // Null here means the web view is missing, and id already names it.
      AMSSimpleWebView simpleWebview = ViewBindings.findChildViewById(rootView, id);
      if (simpleWebview != null) {
        // Reached only when both views exist; the cast needs a RelativeLayout root.
        return new FragmentSimpleWebViewBinding((RelativeLayout) rootView, imgTimeout, simpleWebview);
      }
    }
    // Example: a layout without img_timeout gives a message ending in img_timeout's resource name,
    // and the web view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
