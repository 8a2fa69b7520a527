/*
 * Each method casts the shared target to its own type, so an instance serves only the callback its
 * target fits. g runs f_2.k with u.e and u.f and then u.n.g; RuleFileLoader.g applies the same
 * kinds of step in the reverse order. The other methods handle a splash-screen failure, copy a
 * snapshot field into an object reference, and pick the listener for a clicked polygon.
 */
package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.tasks.OnFailureListener;

import io.sentry.r0_2;
import io.sentry.r1_2;
import io.sentry.s0_2;
import io.sentry.s1_2;

import app.ui.fragments.SplashFragment;

import java.util.Iterator;

import rg.z_2;

import ve.a0_2;
import ve.n1_2;

import app.callbacks.j_2;
import app.callbacks.u_2;
import logging.AppLog;

public final class PolygonClickHandler implements
        j_2,
        OnFailureListener,
        GoogleMap.OnPolygonClickListener,
        r0_2.b_2,
        s1_2,
        rj.n_2.b_2 {

    public final Object target;

    public PolygonClickHandler(Object target) {
        this.target = target;
    }

    @Override
    public final Object a() {
        return ((s0_2) target).x();
    }

    @Override
    public final void e(r1_2 snapshot) {
        z_2 objectRef = (z_2) target;
        rg.l_2.f(objectRef, "$transaction");
        rg.l_2.f(snapshot, "it");
        // Writes snapshot.b into o, replacing whatever o held before.
        objectRef.o = snapshot.b;
    }

    @Override
    public final double g(double d) {
        u_2 u = (u_2) target;
        double clamped = com.bumptech.glide.manager.f_2.k(d, u.e, u.f);
        return u.n.g(clamped);
    }

    @Override
    public final void onFailure(Exception exc) {
        SplashFragment splashFragment = (SplashFragment) target;
        int initialValue = SplashFragment.INITIAL_VALUE;
        rg.l_2.f(splashFragment, "this$0");
        rg.l_2.f(exc, "it");
        String tag = AppLog.TAG;
        // The failure is only printed, and the splash flow moves on to showAppOpenAds instead of
        // stopping.
        exc.printStackTrace();
        splashFragment.showAppOpenAds();
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        ve.x_2 applier = (ve.x_2) target;
        rg.l_2.f(applier, "this$0");
        rg.l_2.f(polygon, "polygon");

        Iterator iterator = applier.e.iterator();
        qg.l_2 listener = null;
        qg.l_2 fallback = null;
        // Remembers the c value of the last ve.u_2 seen and uses it as the listener once the
        // iterator runs out.
        while (true) {
            if (!iterator.hasNext()) {
                listener = fallback;
                break;
            }
            a0_2 node = (a0_2) iterator.next();
            if (node instanceof n1_2) {
                if (rg.l_2.a(null, polygon)) {
                    break;
                }
            }
            if (node instanceof ve.u_2) {
                fallback = (qg.l_2) ((ve.u_2) node).c.getValue();
            }
        }
        // A null listener means the click is dropped.
        if (listener != null) {
            listener.invoke(polygon);
        }
    }
}
