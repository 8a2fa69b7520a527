/*
 * Gathers unrelated helpers in one singleton object. Most interface overrides pass their
 * arguments, sometimes with this object, straight to a member of xi.a_2.a_3, and a few combine
 * those results (H, V, l0, t, T, g, h0). The rest of the object does the following: converts
 * content models and lists to and from JSON with Gson; keeps JSON files in an "instrument" cache
 * folder; builds and sends requests; packs two floats into a Long; walks or extends a linked chain
 * of segments; and runs a callable either directly or through a cached dispatcher. The cache
 * helpers all go through getInstrumentDir, and readCachedJson calls deleteCachedFile on failure.
 */
package app.util

import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import androidx.activity.s_2
import ba.g0_2
import ba.l0_2
import com.obvomex.custom.R
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.FeaturedMedia
import com.obvomex.custom.network.response.Image
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hh.x0_2
import ij.b2_2
import ij.d1_2
import ij.y_2
import io.sentry.d3_2
import io.sentry.hints.l_2
import io.sentry.instrumentation.file.f_2
import io.sentry.instrumentation.file.i_2
import io.sentry.j1_2
import io.sentry.m0_2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import m9.o_2
import m9.w_2
import m9.z_2
import nj.c_2
import nj.u_2
import o2.j_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import qg.p_2
import qk.ILoggerFactory
import rj.k_2
import rj.r
import t4.e_2
import u0.d_2
import wi.a1_2
import wi.c1_2
import wi.i0_2
import wi.t
import x1.y0_2
import zi.h_2
import zi.m_2

/**
 * Being an object, it is one shared instance, so its fields (disabledState, attrs, CLOSED_SEGMENT)
 * are shared by every caller.
 */
object AppHelpers : m0_2, l_2, ILoggerFactory, k_2, xi.a_2 {
    /**
     * Returns the same sk.b_2.o for any name; the string is never read.
     */
    override fun L(s: String): qk.a_2 {
        return sk.b_2.o
    }

    /**
     * W and e0 have empty bodies, so calls to them have no effect.
     */
    override fun W(url: r, list: List<*>) {

    }

    override fun e0(url: r) {

    }


    /**
     * A new io.sentry.transport.b_2 is built on each call, from d3, a fresh
     * io.sentry.transport.k_2 made from the same d3, d3's transport gate and the given request
     * details.
     */
    override fun G(d3: d3_2, requestDetails: f9.c_2): io.sentry.transport.e_2 {
        return io.sentry.transport.b_2(
            d3,
            io.sentry.transport.k_2(d3),
            d3.transportGate,
            requestDetails
        )
    }

    /**
     * True only when a(t) is non-null and c() of that value is also non-null; a null from a ends
     * the chain and gives false.
     */
    override fun H(t: zi.i_2): Boolean = a(t)?.let { c(it) } != null

    /**
     * Both conditions must hold; the smart cast to zi.i_2 is what lets g0 accept j.
     */
    fun isFlaggedSimpleType(j: h_2): Boolean = j is zi.i_2 && g0(j)

    fun isSpecialType(j: h_2): Boolean {
        return xi.a_2.a_3.S(j)
    }

    override fun P(j: h_2): Boolean = j is xh.j_2

    /**
     * Yields f(a(j), true) when both calls produce a value; a null from either returns the
     * original j unchanged.
     */
    fun withFlagIfSimple(j: h_2): h_2 {
        return a(j)?.let { f(it, true) } ?: j
    }

    fun resolveRelated(t: zi.f_2): t? {
        return xi.a_2.a_3.f(t)
    }
    override fun M(t: zi.i_2): Boolean {
        return xi.a_2.a_3.W(t)
    }

    override fun i0(j: h_2): wi.u_2? {
       return xi.a_2.a_3.g(j)

    }

    /**
     * g applies f0 to the value from e(t), and h0 below applies j to the same value.
     */
    override fun g(t: zi.i_2): Boolean = f0(e(t))

    /**
     * A null from i0 returns false at once, so resolveRelated only ever sees a non-null value.
     */
    override fun t(j: h_2): Boolean = resolveRelated(i0(j) ?: return false) != null

    /**
     * True when g0 gives different answers for Z(j) and z(j).
     */
    override fun l0(j: h_2): Boolean = g0(Z(j)) != g0(z(j))

    override fun h0(t: zi.i_2): Boolean {
     return j(e(t))
    }

    override fun C(typeCheckerState: zi.i_2): wi.o_2 {
        return xi.a_2.a_3.e(typeCheckerState)
    }

    override fun Q(j: h_2): zi.l_2 {
        return xi.a_2.a_3.m0(this, j)

    }

    override fun f(t: zi.i_2, safe: Boolean): i0_2? {
        return xi.a_2.a_3.p0(t, safe)
    }

    override fun z(j: h_2): zi.i_2 {
        return xi.a_2.a_3.o0(this, j)

    }

    override fun k0(t: zi.i_2): Boolean {
        return xi.a_2.a_3.M(t)
    }

    override fun b0(k: zi.k_2): wi.j1_2 {
      return xi.a_2.a_3.w(k)
    }

    override fun x(j: h_2, index: Int): zi.k_2 {
        return xi.a_2.a_3.o(j, index)
    }

    /**
     * A bounds-checked form of x: an index below zero or at or past m(t) yields null without
     * calling x. Example: with m(t) = 3, index 2 calls x, index 3 returns null.
     */
    override fun T(t: zi.i_2, index: Int): zi.k_2? {
        return if (index >= 0 && index < m(t)) x(t, index) else null
    }

    override fun k(args: m_2, typeConstructor: zi.l_2): Boolean {
        return xi.a_2.a_3.E(args, typeConstructor)
    }

    override fun D(identity: m_2): Int {
        return xi.a_2.a_3.C(identity)
    }

    override fun u(constructor: zi.l_2): Int {
        return xi.a_2.a_3.e0(constructor)
    }

    override fun a(j: h_2): i0_2? {
        return xi.a_2.a_3.i(j)
    }

    override fun N(argument: zi.k_2): Int {
        return xi.a_2.a_3.B(argument)
    }

    override fun A(t: zi.j_2, index: Int): zi.k_2 {
        return xi.a_2.a_3.n(this, t, index)
    }

    override fun U(type: zi.i_2): xi.b_2 {
        return xi.a_2.a_3.i0(this, type)
    }

    override fun d(t: zi.f_2): i0_2 {
        return xi.a_2.a_3.n0(t)
    }

    override fun b(t: zi.f_2): i0_2 = xi.a_2.a_3.Z(t)

    override fun B(receiver: h_2): wi.j1_2 = xi.a_2.a_3.c0(receiver)

    override fun E(receiver: zi.l_2): Boolean = xi.a_2.a_3.P(receiver)

    override fun F(receiver: zi.l_2): Boolean = xi.a_2.a_3.J(receiver)

    override fun I(receiver: zi.d_2): Boolean = xi.a_2.a_3.U(receiver)

    override fun J(receiver: zi.l_2): Boolean = xi.a_2.a_3.R(receiver)

    /**
     * Requires J to hold for the constructor from Q, and rejects any receiver for which
     * isSpecialType holds.
     */
    override fun V(receiver: h_2): Boolean = J(Q(receiver)) && !isSpecialType(receiver)

    override fun X(first: zi.l_2, second: zi.l_2): Boolean = xi.a_2.a_3.a(first, second)

    override fun Y(receiver: zi.d_2): zi.b_2 = xi.a_2.a_3.l(receiver)

    override fun c0(receiver: zi.k_2): Boolean = xi.a_2.a_3.V(receiver)

    override fun n0(receiver: zi.d_2): Boolean = receiver is ji.a_2

    /**
     * Ignores both arguments.
     */
    override fun o(type: zi.i_2, constructor: zi.l_2) {}

    override fun r(first: zi.i_2, second: zi.i_2): Boolean = xi.a_2.a_3.F(first, second)

    override fun s(receiver: zi.l_2): Boolean = xi.a_2.a_3.H(receiver)

    override fun v(receiver: h_2): h_2 = xi.a_2.a_3.q0(this, receiver)

    override fun w(receiver: zi.i_2): Boolean = xi.a_2.a_3.X(receiver)

    override fun i(receiver: zi.l_2): Collection<*> = xi.a_2.a_3.j0(receiver)


    override fun f0(receiver: zi.l_2): Boolean = xi.a_2.a_3.I(receiver)

    override fun O(receiver: zi.l_2, index: Int): m_2 = xi.a_2.a_3.r(receiver, index)

    override fun j(receiver: zi.l_2): Boolean = xi.a_2.a_3.O(receiver)

    override fun h(receiver: zi.l_2): Boolean = xi.a_2.a_3.L(receiver)

    override fun l(receiver: zi.i_2): zi.j_2 = xi.a_2.a_3.c(receiver)

    override fun y(receiver: h_2): c1_2 = xi.a_2.a_3.j(receiver)

    override fun K(receiver: zi.d_2): wi.j1_2 = xi.a_2.a_3.b0(receiver)

    override fun m0(receiver: h_2): Boolean = xi.a_2.a_3.K(this, receiver)

    override fun c(t: zi.i_2): zi.d_2? = xi.a_2.a_3.d(this, t)

    override fun R(types: ArrayList<*>): wi.j1_2 = xi.a_2.a_3.G(types)

    override fun n(t: zi.i_2): Collection<*> = xi.a_2.a_3.f0(this, t)

    override fun e(t: zi.i_2): wi.x0_2 = xi.a_2.a_3.k0(t)

    override fun q(receiver: zi.j_2): Int = xi.a_2.a_3.h0(this, receiver)

    override fun a0(receiver: zi.p_2): x0_2 = xi.a_2.a_3.x(receiver)

    override fun p(constructor: zi.c_2): a1_2 = xi.a_2.a_3.g0(constructor)

    override fun Z(t: h_2): zi.i_2 = xi.a_2.a_3.a0(this, t)

    override fun S(receiver: zi.i_2): i0_2 = xi.a_2.a_3.k(receiver)

    override fun m(j: h_2): Int = xi.a_2.a_3.b(j)

    override fun o0(first: zi.i_2, second: zi.i_2): wi.j1_2 = xi.a_2.a_3.m(this, first, second)

    override fun g0(receiver: zi.i_2): Boolean = xi.a_2.a_3.Q(receiver)

    override fun j0(receiver: zi.d_2): xi.i_2 {
        return xi.a_2.a_3.l0(receiver)
    }

    override fun d0(receiver: zi.e_2): i0_2 = xi.a_2.a_3.d0(receiver)

    /**
     * Created once with false when the object is initialized.
     */
    val disabledState = j_2(false)

    /**
     * The entries are in alphabetical order of their names; code that reads styled values by
     * position relies on this order, so inserting an entry shifts every position after it.
     */
    val attrs = intArrayOf(
        R.attr.shimmer_auto_start,
        R.attr.shimmer_base_alpha,
        R.attr.shimmer_base_color,
        R.attr.shimmer_clip_to_children,
        R.attr.shimmer_colored,
        R.attr.shimmer_direction,
        R.attr.shimmer_dropoff,
        R.attr.shimmer_duration,
        R.attr.shimmer_fixed_height,
        R.attr.shimmer_fixed_width,
        R.attr.shimmer_height_ratio,
        R.attr.shimmer_highlight_alpha,
        R.attr.shimmer_highlight_color,
        R.attr.shimmer_intensity,
        R.attr.shimmer_repeat_count,
        R.attr.shimmer_repeat_delay,
        R.attr.shimmer_repeat_mode,
        R.attr.shimmer_shape,
        R.attr.shimmer_tilt,
        R.attr.shimmer_width_ratio,
    )


    /**
     * Compared by identity in findSegment; a link equal to this marker stops the walk.
     */
    val CLOSED_SEGMENT = j1_2("CLOSED", 1)

    /**
     * Walks forward from startSegment along the links held in c_2.o and returns the first segment
     * whose q is at least id and for which c() is false, or CLOSED_SEGMENT if that marker is met
     * first. When a link is null, onCreate builds segment q + 1 and compareAndSet tries to install
     * it. Example: starting at q = 4 with id = 6 and no links, segments 5 and 6 are created, and 6
     * is returned if c() is false for it.
     */
    fun findSegment(
        startSegment: u_2,
        id: Long,
        onCreate: p_2<Long, u_2, Any?>,
    ): Any {
        var current = startSegment
        // A segment for which c() is true is passed over even when its q already reaches id.
        while (current.q < id || current.c()) {
            val found = c_2.o.get(current)
            if (found === CLOSED_SEGMENT) return CLOSED_SEGMENT
            var next = found as u_2?
            if (next == null) {
                // The new segment is built before the swap; if the swap loses, it is dropped and
                // never returned.
                next = onCreate.invoke(current.q + 1L, current) as u_2
                // Retry the swap until it succeeds or another thread has linked a segment first
                var linked: Boolean
                while (true) {
                    if (c_2.o.compareAndSet(current, null, next)) {
                        linked = true
                        break
                    }
                    if (c_2.o.get(current) != null) {
                        linked = false
                        break
                    }
                }
                // On a lost race current stays put, and the next pass reads the segment the other
                // thread linked.
                if (!linked) continue
                // Runs only when this call installed the link, so d() is applied to current after
                // its successor exists.
                if (current.c()) current.d()
            }
            current = next
        }
        return current
    }


    /**
     * An exception during serialization returns an empty string instead of propagating.
     */
    fun imageToJson(image: FeaturedMedia?): String {
        return try {
            Gson().toJson(image)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The type token keeps List<Any> at runtime, so Gson maps each element with its default rules.
     * Example: "[1,\"a\"]" gives 1.0 and "a", since numbers become Double. Any parse error returns
     * an empty ArrayList.
     */
    fun parseValues(json: String): List<Any> {
        return try {
            val gson = Gson()
            val listType = object : TypeToken<List<Any>>() {}.type
            gson.fromJson(json, listType)
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * Unlike the parsers, exceptions from toJson here reach the caller.
     */
    fun toJsonValues(list: List<Any>): String {
        return Gson().toJson(list)
    }


    fun contentToJson(content: List<*>): String = Gson().toJson(content)

    /**
     * Same body as parseValues, fromJsonAttributes, fromJsonTags and fromJsonCategories; each
     * keeps its own Gson instance.
     */
    fun jsonToList(json: String): List<Any> =
        try {
            Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }

    /**
     * Malformed JSON or a shape that does not fit Content returns null rather than throwing;
     * imageFromJson and mediaFromJson follow the same rule.
     */
    fun contentFromJson(json: String): Content? =
        try {
            Gson().fromJson(json, object : TypeToken<Content>() {}.type)
        } catch (e: Exception) {
            null
        }

    fun imageFromJson(json: String): Image? =
        try {
            Gson().fromJson(json, object : TypeToken<Image>() {}.type)
        } catch (e: Exception) {
            null
        }

    fun mediaFromJson(json: String): FeaturedMedia? =
        try {
            Gson().fromJson(json, object : TypeToken<FeaturedMedia>() {}.type)
        } catch (e: Exception) {
            null
        }

    /**
     * An empty result may come from "[]" or from input that failed to parse.
     */
    fun contentListFromJson(json: String): List<Content> =
        try {
            Gson().fromJson(json, object : TypeToken<List<Content>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }

    /**
     * The tag and category serializers have the same body and do not catch exceptions either.
     */
    fun toJsonAttributes(list: List<Any>): String = Gson().toJson(list)

    fun fromJsonAttributes(json: String): List<Any> =
        try {
            Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }

    fun toJsonTags(list: List<Any>): String = Gson().toJson(list)

    fun fromJsonTags(json: String): List<Any> =
        try {
            Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }

    fun toJsonCategories(list: List<Any>): String = Gson().toJson(list)

    fun fromJsonCategories(json: String): List<Any> =
        try {
            Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }


    /**
     * Case-sensitive prefix match against either of the two package prefixes.
     */
    fun isFacebookFrame(frame: StackTraceElement): Boolean =
        frame.className.startsWith("com.facebook") ||
                frame.className.startsWith("com.meta")

    /**
     * Walks the thread's frames from the top. The first matching frame outside the codeless and
     * suggestedevents packages returns true. A matching frame inside them is skipped if its method
     * starts with onClick, onItemClick or onTouch, and returns true otherwise. Example: a stack
     * whose only match is a codeless onClick frame gives false.
     */
    fun isFacebookClickStack(thread: Thread): Boolean {
        val stackTrace = thread.stackTrace ?: return false
        for (frame in stackTrace) {
            if (!isFacebookFrame(frame)) continue
            if (
                !frame.className.startsWith("com.facebook.appevents.codeless") &&
                !frame.className.startsWith("com.facebook.appevents.suggestedevents")
            ) return true
            if (
                frame.methodName.startsWith("onClick") ||
                frame.methodName.startsWith("onItemClick") ||
                frame.methodName.startsWith("onTouch")
            ) continue
            return true
        }
        return false
    }

    /**
     * Builds but does not send a POST to "me/staging_resources" whose one "file" parameter wraps
     * the image. A file URI with a path is opened read-only first, which can throw
     * FileNotFoundException; a content URI is wrapped directly. Scheme checks ignore case.
     */
    @Throws(FileNotFoundException::class)
    fun buildStagingRequest(
        session: m9.a_2?,
        imageUri: Uri,
        callback: l0_2?,
    ): z_2 {
        val path = imageUri.path
        val stagedResourcesEndpoint = "me/staging_resources"

        if ("file".equals(imageUri.scheme, ignoreCase = true) && path != null) {
            val file = File(path)
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val media = z_2.g_2(descriptor)
            // Capacity 1 matches the single "file" entry.
            val parameters = Bundle(1)

            parameters.putParcelable("file", media)

            return z_2(
                session,
                stagedResourcesEndpoint,
                parameters,
                m9.g0_2.POST,
                callback
            )
        }

        // A file URI with a null path also ends up here and throws, because its scheme is not
        // content.
        if (!"content".equals(imageUri.scheme, ignoreCase = true)) {
            throw o_2("The image Uri must be either a file:// or content:// Uri")
        }

        val media = z_2.g_2(imageUri)
        val parameters = Bundle(1)
        parameters.putParcelable("file", media)
        return z_2(session, stagedResourcesEndpoint, parameters, m9.g0_2.POST, callback)
    }


    /**
     * Returns the "instrument" folder under w_2.a()'s cache directory, creating missing parents;
     * null only when it neither exists nor can be made.
     */
    fun getInstrumentDir(): File? {
        val inst = File(w_2.a().cacheDir, "instrument")
        if (inst.exists() || inst.mkdirs())
            return inst
        return null
    }

    /**
     * Parses the whole file as one JSON object. A read error or invalid JSON deletes the file and
     * returns null, so a bad entry is gone after the first failed read.
     */
    fun readCachedJson(filename: String?): JSONObject? {
        val dir = getInstrumentDir()
        if (dir != null) {
            val file = File(dir, filename)
            try {
                val content = g0_2.H(f_2.a_2.a(FileInputStream(file), file))
                return JSONObject(content)
            } catch (e: Exception) {
                deleteCachedFile(filename)
                return null
            }
        }
        return null
    }

    fun writeCachedFile(filename: String?, data: String?) {
        val dir = getInstrumentDir()
        // A null filename or null data writes nothing. Write errors are ignored; the stream is
        // closed either way.
        if (dir != null && filename != null && data != null) {
            // FileOutputStream opens without append, so an existing file of that name is replaced,
            // not extended.
            val file = File(dir, filename)
            try {
                val fos = i_2.a_2.a(FileOutputStream(file), file)
                try {
                    fos.write(data.toByteArray(gj.a_2.b))
                } finally {
                    fos.close()
                }
            } catch (_: Exception) {

            }
        }
    }

    /**
     * Sends nothing when the array is empty or a JSONException occurs while filling params. The
     * array is stored as a string under key, then every entry from g0_2.n() is copied in, so a
     * custom entry with the same name overwrites it. Example: if w_2.b() is "x" the path is
     * "x/instruments"; d() runs on the built request at once.
     */
    fun postInstruments(key: String, instruments: JSONArray, callback: z_2.b_2?) {
        if (instruments.length() == 0) {
            return
        }
        val params = JSONObject()
        try {
            params.put(key, instruments.toString())
            val custom = g0_2.n()
            if (custom != null) {
                for (name in custom.keys()) {
                    params.put(name, custom.get(name))
                }
            }
        } catch (e: JSONException) {
            return
        }

        val path = String.format("%s/instruments", w_2.b())
        val postRequest = z_2.c_2.h(null, path, params, callback)
        postRequest.d()
    }

    /**
     * The Boolean from delete is ignored, so a missing file is not an error.
     */
    fun deleteCachedFile(filename: String?) {
        val dir = getInstrumentDir()
        if (dir != null && filename != null) {
            val file = File(dir, filename)
            file.delete()
        }
    }

    /**
     * val1's raw bits fill the high 32 bits and val2's the low 32; the mask stops a negative val2
     * from sign-extending over the high half. Example: 1.0f (0x3F800000) and 2.0f (0x40000000)
     * give 0x3F80000040000000.
     */
    fun packFloats(val1: Float, val2: Float): Long {
        val v1 = java.lang.Float.floatToRawIntBits(val1)
        val v2 = java.lang.Float.floatToRawIntBits(val2)
        return (v1.toLong() shl 32 or (v2.toLong() and 0xFFFFFFFFL))
    }


    /**
     * Reads two multipliers from scaleFactor in packFloats' layout: the high half scales
     * j1.f_2.d(size), the low half scales j1.f_2.b(size), and both products go to
     * com.bumptech.glide.manager.f_2.h. Example: factors 2.0 and 0.5 with values 100 and 40 pass
     * 200 and 20. A scaleFactor equal to y0_2.a_5 throws.
     */
    fun scaleOffset(size: Long, scaleFactor: Long): Long {
        val width = j1.f_2.d(size)
        if (scaleFactor == y0_2.a_5) {
            throw IllegalStateException("ScaleFactor is unspecified")
        }
        val scaledWidth = java.lang.Float.intBitsToFloat((scaleFactor shr 32).toInt()) * width
        val height = j1.f_2.b(size)
        if (scaleFactor == y0_2.a_5) {
            throw IllegalStateException("ScaleFactor is unspecified")
        }
        return com.bumptech.glide.manager.f_2.h(
            scaledWidth,
            java.lang.Float.intBitsToFloat((scaleFactor and 0xffffffffL).toInt()) * height
        )
    }


    /**
     * Requires the a fields of the first list.q entries to be sorted ascending. Returns an exact
     * match, or else the last entry starting before position. Example: starts 0, 10, 20 and
     * position 15: mid 1 has 10, start moves to 2, 15 < 20, so 1. A position before the first
     * start, or an empty list, gives 0.
     */
    fun binarySearchByStart(position: Int, list: d_2): Int {
        var start = 0
        var end = list.q - 1
        while (start < end) {
            // Written as start + half the gap so the sum cannot overflow Int.
            val mid = start + (end - start) / 2
            val midStart = (list.o[mid] as f0.d_2).a
            if (midStart == position) return mid
            if (midStart > position) {
                end = mid - 1
                continue
            }
            start = mid + 1
            // The next entry already starts past the position, so mid is the closest one
            if (position < (list.o[start] as f0.d_2).a) return mid
        }
        return start
    }


    fun runQueryCancellable(
        t: t4.u_2,
        cancellationSignal: CancellationSignal?,
        callable: Callable<*>,
        continuation: ig.d_2<Any?>
    ): Any? {
        // When both t.n() and t.k() hold, callable runs on the calling thread and its result is
        // returned as is.
        if (t.n() && t.k()) {
            return callable.call()
        } else {
            continuation.context.g(t4.z_2.o)
            val properties = t.k
            // The dispatcher is built once from t.b and stored in t.k under "QueryDispatcher", so
            // later calls reuse it; with no executor set, UninitializedPropertyAccessException is
            // thrown.
            var dispatcher = properties["QueryDispatcher"]
            if (dispatcher == null) {
                val executor: Executor = t.b
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property internalQueryExecutor has not been initialized"
                    )
                dispatcher = s_2.B(executor)
                properties["QueryDispatcher"] = dispatcher
            }
            val queryDispatcher = dispatcher as y_2
            val cancellable = ij.i_2<Any?>(1, a1.f_2.N(continuation))
            // q() is called on the new ij.i_2 before the job starts, and t() then links it to the
            // cancellation signal and the job through t4.d_2.
            cancellable.q()
            // The t4.e_2 block receives both callable and cancellable and runs on the cached
            // queryDispatcher.
            val job: b2_2 = rg.k_2.q(d1_2.o, queryDispatcher, 0, e_2(callable, cancellable, null), 2)
            cancellable.t(t4.d_2(cancellationSignal, job))
            return cancellable.o()
        }
    }

    /**
     * Same direct path as runQueryCancellable; otherwise it makes the same context call and hands
     * t4.c_2(callable) to rg.k_2.D with a1.f_2.H(t), with no cancellation signal and no cached
     * dispatcher.
     */
    fun runQuerySuspend(
        t: t4.u_2,
        callable: Callable<*>,
        continuation: ig.d_2<Any?>
    ): Any? {
        return if (t.n() && t.k()) {
            callable.call()
        } else {
            continuation.context.g(t4.z_2.o)
            rg.k_2.D(a1.f_2.H(t), t4.c_2(callable, null), continuation)
        }
    }
}
