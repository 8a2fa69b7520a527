/*
 * Several callbacks share one target field, and each casts it to its own type. The main path,
 * a(File), parses a binary file of named float tensors into a w9.b_2 rule set. It then hands a
 * rule file to a t7.h_2 callback for every feature in the target list, downloading the file first
 * when the feature has a URL and the file is absent. The other methods gate a task on a
 * FirebaseMessaging setting, report a failed model download as false, pick the listener for a
 * clicked ground overlay, store a message field in an AtomicReference, and apply u.k.g followed by
 * f_2.k.
 */
package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.r1_2;
import io.sentry.s1_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import re.e0_2;

import ve.a0_2;

import config.AppConfig;
import app.callbacks.j_2;
import app.callbacks.u_2;

public final class RuleFileLoader implements
        j_2,
        OnFailureListener,
        v9.i_2.a_2,
        OnSuccessListener,
        GoogleMap.OnGroundOverlayClickListener,
        s1_2 {

    public final Object target;

    public RuleFileLoader(Object target) {
        this.target = target;
    }

    @Override
    public final void a(File file) {
        List slaves = (List) target;
        rg.l_2.f(slaves, "$slaves");
        rg.l_2.f(file, "file");
        w9.b_2 ruleSet = null;
        Map assets = null;
        if (!ga.a_2.b(w9.h_2.class)) {
            try {
                InputStream stream = io.sentry.instrumentation.file.f_2.a_2.a(
                        new FileInputStream(file), file);
                // available() sizes the buffer, and readFully fails if fewer bytes arrive. Such a
                // failure lands in the catch and leaves assets null.
                int available = stream.available();
                DataInputStream in = new DataInputStream(stream);
                byte[] buffer = new byte[available];
                in.readFully(buffer);
                in.close();

                // Layout: 4-byte little-endian JSON length, JSON of shapes, then the float data
                if (available >= 4) {
                    ByteBuffer wrap = ByteBuffer.wrap(buffer, 0, 4);
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int size = wrap.getInt();
                    // offset now points at the first float, just past the JSON; for example, a
                    // 20-byte JSON puts the data at byte 24.
                    int offset = size + 4;
                    if (available >= offset) {
                        JSONObject json = new JSONObject(new String(buffer, 4, size, gj.a_2.b));
                        JSONArray names = json.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int i = 0; i < length; i++) {
                            keys[i] = names.getString(i);
                        }
                        // Sorting fixes the order in which keys consume the data, so the file must
                        // store its tensors in ascending key order.
                        if (keys.length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap parsed = new HashMap();
                        for (String key : keys) {
                            if (key != null) {
                                JSONArray shapeArray = json.getJSONArray(key);
                                int rank = shapeArray.length();
                                int[] shape = new int[rank];
                                int count = 1;
                                // The element count is the product of the shape. For example,
                                // [2,3] gives 6 floats, or 24 bytes, and an empty shape gives 1.
                                for (int i = 0; i < rank; i++) {
                                    int dimension = shapeArray.getInt(i);
                                    shape[i] = dimension;
                                    count *= dimension;
                                }
                                int end = offset + count * 4;
                                // A tensor that runs past the end discards the whole map, so a
                                // truncated file yields no rule set.
                                if (end > available) {
                                    parsed = null;
                                    break;
                                }
                                ByteBuffer data = ByteBuffer.wrap(buffer, offset, count * 4);
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                w9.a_2 values = new w9.a_2(shape);
                                data.asFloatBuffer().get(values.c, 0, count);
                                parsed.put(key, values);
                                // Each tensor starts where the previous one ended.
                                offset = end;
                            }
                        }
                        assets = parsed;
                    }
                }
            } catch (Exception ignored) {
            } catch (Throwable e) {
                // Any Exception from reading or JSON parsing leaves assets null without notice;
                // other throwables are passed to ga.a_2.a.
                ga.a_2.a(w9.h_2.class, e);
            }
        }

        if (assets != null) {
            HashMap mapped = new HashMap();
            Map keyMapping = null;
            if (!ga.a_2.b(w9.b_2.class)) {
                try {
                    keyMapping = w9.b_2.m;
                } catch (Throwable e) {
                    ga.a_2.a(w9.b_2.class, e);
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) assets.entrySet()) {
                String key = (String) entry.getKey();
                // Keys listed in w9.b_2.m are renamed, and unlisted keys keep their names. A
                // listed key that maps to null abandons the whole mapping.
                if (keyMapping != null && keyMapping.containsKey(entry.getKey())) {
                    key = (String) keyMapping.get(entry.getKey());
                    if (key == null) {
                        mapped = null;
                        break;
                    }
                }
                mapped.put(key, entry.getValue());
            }

            if (mapped != null) {
                // A constructor exception leaves ruleSet null, so no feature is processed.
                try {
                    ruleSet = new w9.b_2(mapped);
                } catch (Exception ignored) {
                }
            }
        }

        if (ruleSet != null) {
            for (w9.f_2.b_2 feature : (List<w9.f_2.b_2>) slaves) {
                // The local file name is built from feature.a and feature.d and is placed in
                // w9.h_2.a().
                String name = androidx.activity.t.b(new StringBuilder().append(feature.a).append('_'), feature.d, "_rule");
                t7.h_2 onRuleFile = new t7.h_2(0, feature, ruleSet);
                File ruleFile = new File(w9.h_2.a(), name);
                String url = feature.c;
                // Downloads only when a URL exists and the file is missing. Otherwise the callback
                // gets the file directly, even when the file does not exist and there is no URL.
                if (url != null && !ruleFile.exists()) {
                    new v9.i_2(url, ruleFile, onRuleFile).execute(new String[0]);
                } else {
                    onRuleFile.a(ruleFile);
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        e0_2 task = (e0_2) obj;
        com.google.firebase.messaging.a_2 shared = FirebaseMessaging.n;
        FirebaseMessaging.a_2 settings = firebaseMessaging.g;
        Boolean bool;
        // The setting is read under the settings lock after settings.a(), and an explicit c
        // overrides the value from settings.this$0.a.h().
        synchronized (settings) {
            settings.a();
            bool = settings.c != null ? settings.c : settings.this$0.a.h();
        }
        if (bool) {
            task.e();
        }
    }

    @Override
    public final double g(double d) {
        u_2 u = (u_2) target;
        double value = u.k.g(d);
        return com.bumptech.glide.manager.f_2.k(value, u.e, u.f);
    }

    @Override
    public final void onFailure(Exception exc) {
        qg.l_2 isDownloaded = (qg.l_2) target;
        rg.l_2.f(isDownloaded, "$isDownloaded");
        rg.l_2.f(exc, "it");
        AppConfig.log("MLKitDownload", "Model download failed: " + exc.getMessage());
        // Reports false, so the callback learns that the download did not complete.
        isDownloaded.invoke(Boolean.FALSE);
    }

    @Override
    public final void onGroundOverlayClick(GroundOverlay groundOverlay) {
        ve.x_2 applier = (ve.x_2) target;
        rg.l_2.f(applier, "this$0");
        rg.l_2.f(groundOverlay, "groundOverlay");

        Iterator iterator = applier.e.iterator();
        qg.l_2 listener = null;
        qg.l_2 fallback = null;
        // Runs the same fallback search as PolygonClickHandler, testing ve.s_2 nodes and reading b
        // from each ve.u_2.
        while (true) {
            if (!iterator.hasNext()) {
                listener = fallback;
                break;
            }
            a0_2 node = (a0_2) iterator.next();
            if (node instanceof ve.s_2) {
                if (rg.l_2.a(null, groundOverlay)) {
                    break;
                }
            }
            if (node instanceof ve.u_2) {
                fallback = (qg.l_2) ((ve.u_2) node).b.getValue();
            }
        }
        if (listener != null) {
            listener.invoke(groundOverlay);
        }
    }

    @Override
    public final void e(r1_2 remoteMessage) {
        AtomicReference deliveryMetrics = (AtomicReference) target;
        // Overwrites any earlier value, so the last delivered message wins.
        deliveryMetrics.set(remoteMessage.d);
    }
}
