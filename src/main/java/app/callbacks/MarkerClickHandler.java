/*
 * Bundles unrelated callbacks, and each casts the shared target to its own type, so only the
 * method that matches the target can run. b ends a pull-to-refresh on a category list and then
 * shows or hides its placeholder image. g inverts the two-piece curve of InfoWindowCloseHandler.g.
 * onMarkerClick finds the listener for a clicked marker in the applier's node list and returns
 * that listener's answer.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import re.g0_2;

import ve.a0_2;
import ve.k1_2;

import app.callbacks.j_2;
import app.callbacks.v_2;
import theme.ThemeColors;

public final class MarkerClickHandler implements
        j_2,
        SwipeRefreshLayout.f_2,
        v3.d_2,
        OnCompleteListener,
        GoogleMap.OnMarkerClickListener {

    public final Object target;

    public MarkerClickHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void b() {
        AMSCustomCategoryListView listView = (AMSCustomCategoryListView) target;
        int defaultValue = AMSCustomCategoryListView.DEFAULT_VALUE;
        rg.l_2.f(listView, "this$0");

        SwipeRefreshLayout swipeRefreshLayout = listView.swipeRefresh;
        rg.l_2.c(swipeRefreshLayout);
        // The spinner stops first, whichever branch follows.
        swipeRefreshLayout.setRefreshing(false);
        Context context = listView.context;
        rg.l_2.c(context);
        // When this check on the context holds, the placeholder is hidden with GONE (8). Otherwise
        // it gets the themed placeholder image and is made VISIBLE (0).
        if (androidx.activity.u_2.u(context)) {
            ImageView imageView = listView.noBlogImage;
            if (imageView != null) {
                imageView.setVisibility(8);
                return;
            }
            return;
        }
        ImageView placeholderView = listView.noBlogImage;
        if (placeholderView != null) {
            placeholderView.setImageResource(ThemeColors.placeholderImage());
        }
        ImageView shownView = listView.noBlogImage;
        if (shownView != null) {
            shownView.setVisibility(0);
        }
    }

    @Override
    public final double g(double d) {
        v_2 params = (v_2) target;
        double scale = params.b;
        // The threshold e·d is the linear piece's output at e. With a=2, b=1, c=0, d=3, e=1, the
        // input 4 is at least 3 and gives (√4 − 0)/1 = 2, while 1.5 gives 0.5, which undoes the
        // forward map.
        if (d >= params.e * params.d) {
            return (Math.pow(d, 1.0d / params.a) - params.c) / scale;
        }
        return d / params.d;
    }

    @Override
    public final void onComplete(Task task) {
        // The task result is ignored; the stored Intent is passed on whenever the task completes.
        g0_2.a((Intent) target);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        ve.x_2 applier = (ve.x_2) target;
        rg.l_2.f(applier, "this$0");
        rg.l_2.f(marker, "marker");

        qg.l_2 listener = null;
        // Runs the same search as the info-window close handler, but reads d from the matched k1_2
        // and e from each ve.u_2.
        for (a0_2 node : (ArrayList<a0_2>) applier.e) {
            if (node instanceof k1_2) {
                k1_2 markerNode = (k1_2) node;
                if (rg.l_2.a(markerNode.b, marker)) {
                    listener = markerNode.d;
                    break;
                }
            }
            if (node instanceof ve.u_2) {
                listener = (qg.l_2) ((ve.u_2) node).e.getValue();
            }
        }
        if (listener != null) {
            return ((Boolean) listener.invoke(marker)).booleanValue();
        }
        // Returning false when no listener is found lets the map run its default marker-click
        // behaviour.
        return false;
    }
}
