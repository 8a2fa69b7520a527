/*
 * Groups several unrelated callbacks in one class, and only apply reads kind. apply either turns a
 * lock-acquisition failure into a cb.a_2 or joins a cursor's blobs into one array. c builds a
 * vd.d_2 from a JSON object that describes a native library, and d reports the app's installer
 * package. a returns null, g returns its input unchanged, and b does nothing.
 */
package app.callbacks;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import d0.i0_2;

import io.sentry.r0_2;

import java.io.IOException;
import java.util.ArrayList;

import app.callbacks.j_2;

public final class LibraryInfoParser implements
        j_2,
        ra.h_2,
        bb.r.a_2,
        te.g_2.a_2,
        wd.a_2.a_3,
        r0_2.b_2 {

    /**
     * 3 selects the lock-timeout branch of apply, and any other value selects the cursor branch.
     */
    public final int kind;

    public LibraryInfoParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        return null;
    }

    @Override
    public final double g(double d) {
        return d;
    }

    // Kind 3 reports a lock timeout; every other kind joins the cursor's blobs into one array
    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 3: {
                Throwable e = (Throwable) input;
                ra.b_2 encoding = bb.r.t;
                // The incoming throwable becomes the cause, and this path never returns normally.
                throw new cb.a_2("Timed out while trying to acquire the lock.", e);
            }
            default: {
                Cursor cursor = (Cursor) input;
                ra.b_2 encoding = bb.r.t;
                ArrayList chunks = new ArrayList();
                int total = 0;
                // Reads column 0 of every remaining row in cursor order; an empty cursor yields a
                // zero-length array.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    chunks.add(blob);
                    total += blob.length;
                }
                // The second pass copies the chunks back to back. For example, rows of 3 and 2
                // bytes give a 5-byte result, with the second row starting at offset 3.
                byte[] result = new byte[total];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            }
        }
    }

    @Override
    public final void b(Exception exc) {
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        ge.d_2 transform = wd.a_2.a;

        jsonReader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        // A repeated key overwrites the earlier value. Keys other than the three handled are
        // skipped, so extra fields do not break parsing.
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "libraryName":
                    libraryName = jsonReader.nextString();
                    if (libraryName == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    break;
                case "arch":
                    arch = jsonReader.nextString();
                    if (arch == null) {
                        throw new NullPointerException("Null arch");
                    }
                    break;
                case "buildId":
                    buildId = jsonReader.nextString();
                    if (buildId == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Collects every absent property before failing, so one message names them all. For
        // example, an object lacking only arch throws "Missing required properties: arch".
        String missing = "";
        if (arch == null) {
            missing = missing.concat(" arch");
        }
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = i0_2.d(missing, " buildId");
        }
        if (missing.isEmpty()) {
            return new vd.d_2(arch, libraryName, buildId);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final String d(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name gives an empty string, so callers never receive null.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }
}
