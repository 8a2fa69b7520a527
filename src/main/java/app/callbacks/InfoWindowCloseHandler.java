/*
 * Routes several unrelated callbacks through one class. Each method casts the shared target to the
 * type it needs, so an instance works only for the callback its target fits, and any other method
 * throws ClassCastException. The info-window handler searches the applier's node list for the
 * listener that belongs to the closed marker. The g method maps a value through a two-piece curve
 * built from v_2 parameters.
 */
package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import re.h0_2;
import re.i0_2;

import ve.a0_2;
import ve.k1_2;

import app.callbacks.j_2;
import app.callbacks.v_2;

public final class InfoWindowCloseHandler implements
        j_2,
        la.s_2.c_2,
        cb.b_2.a_2,
        OnCompleteListener,
        GoogleMap.OnInfoWindowCloseListener {

    public final Object target;

    public InfoWindowCloseHandler(Object target) {
        this.target = target;
    }

    @Override
    public final Object c() {
        ((ab.k_2) target).i.e();
        return null;
    }

    @Override
    public final double g(double d) {
        v_2 params = (v_2) target;
        double scale = params.b;
        // Inputs at or above e take the power piece (b·d + c)^a, and smaller ones take the linear
        // piece d times field d. For example, with a=2, b=1, c=0, d=3, e=1, the input 2 gives 4
        // and the input 0.5 gives 1.5.
        return d >= params.e ? Math.pow(scale * d + params.c, params.a) : d * params.d;
    }

    @Override
    public final void onComplete(Task task) {
        i0_2.a_2 request = (i0_2.a_2) target;
        int flag = h0_2.f;
        // task is never inspected, so request.b gets a null result on success and on failure
        // alike.
        request.b.trySetResult(null);
    }

    @Override
    public final void onInfoWindowClose(Marker marker) {
        ve.x_2 applier = (ve.x_2) target;
        rg.l_2.f(applier, "this$0");
        rg.l_2.f(marker, "marker");

        qg.l_2 listener = null;
        // A k1_2 node for which rg.l_2.a(b, marker) holds supplies its f and ends the search. Each
        // ve.u_2 reached before that point overwrites the choice, so when nothing matches, the
        // last ve.u_2 wins.
        for (a0_2 node : (ArrayList<a0_2>) applier.e) {
            if (node instanceof k1_2) {
                k1_2 markerNode = (k1_2) node;
                if (rg.l_2.a(markerNode.b, marker)) {
                    listener = markerNode.f;
                    break;
                }
            }
            if (node instanceof ve.u_2) {
                listener = (qg.l_2) ((ve.u_2) node).g.getValue();
            }
        }
        if (listener != null) {
            listener.invoke(marker);
        }
    }
}
