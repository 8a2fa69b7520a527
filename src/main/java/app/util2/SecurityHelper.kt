/*
 * Helpers for index and range checks, byte comparison, border modifiers, content alpha, RSA keys
 * and type building. Both border extensions reduce to applyBorder, which appends a
 * BorderModifierNodeElement through j. getSmallContentAlpha and getLargeContentAlpha open a
 * composer group, delegate to selectByLuminance and then close the group. fetchPublicKey gives
 * KeyFetchTask a lock, its condition and a result holder, then waits on that condition.
 * createStarProjectionType collects type constructors and hands them to intersectTypes.
 */
package app.util2

import android.util.Base64
import android.view.View
import androidx.activity.s_2
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.ui.e_2
import eg.v_2
import eh.j_2
import i0.f_2
import io.sentry.j1_2
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import k1.r
import k1.t0_2
import k1.u0_2
import k1.u_2
import k1.w_2
import k1.x0_2
import m0.d1_2
import m0.y0_2
import r2.i_2
import rg.z_2
import u2.d_2
import u3.g1_2
import wi.a0_2
import wi.k1_2
import wi.o0_2
import z.p_2

open class SecurityHelper : g1_2 {

    /**
     * Both g1_2 callbacks have empty bodies; the class is open, so subclasses can override them.
     */
    override fun a(view: View) {
    }

    override fun b() {
    }

    companion object {

        @JvmField
        val FULL_SIZE = d_2(1.0f, 1.0f)

        @JvmField
        val NO_DECISION = j1_2("NO_DECISION", 1)

        /**
         * Compares length bytes pairwise with no bounds check of its own, so offsets out of range
         * throw from array access; a length of 0 or less returns true. E.g. a = 1,2,3 and b =
         * 9,2,3 with both offsets 1 and length 2 returns true.
         */
        @JvmStatic
        fun regionMatches(
            thisOffset: Int, otherOffset: Int, length: Int, a: ByteArray, b: ByteArray
        ): Boolean {
            var i = 0
            while (i < length) {
                if (a[i + thisOffset] != b[i + otherOffset]) return false
                i++
            }
            return true
        }

        /**
         * Width comes from border.a and brush from border.b.
         */
        @JvmStatic
        fun e_2.borderWithThickness(
            border: p_2, shape: f_2
        ): e_2 = applyBorder(border.a, this, border.b, shape)


        /**
         * The color is wrapped in x0_2 so it can be passed as the brush.
         */
        @JvmStatic
        fun e_2.borderWithColor(
            width: Float, color: Long, shape: u0_2
        ): e_2 = applyBorder(width, this, x0_2(color), shape)


        @JvmStatic
        fun applyBorder(
            width: Float, then: e_2, brush: k1.p_2, shape: u0_2
        ): e_2 = then.j(
            BorderModifierNodeElement(width, brush, shape)
        )

        @JvmStatic
        fun intersectTypes(
            constructors: ArrayList<wi.x0_2>, types: List<a0_2>, alternative: j_2
        ): a0_2 {

            // Builds a substitution from the constructors through o0_2 and wi.g1_2.e, then applies
            // k to the value v_2.I0 gives for types, with OUT_VARIANCE. A null result falls back
            // to alternative.n().
            return wi.g1_2.e(o0_2(constructors))
                .k(v_2.I0(types) as a0_2, k1_2.OUT_VARIANCE)
                ?: alternative.n()
        }

        /**
         * Checks if the given [index] is in the range of [0..size) and throws an [IndexOutOfBoundsException]
         * if not.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // Index equal to size is rejected, unlike in checkPositionIndex; for size 0 every
            // index fails.
            if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        }


        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // The infix or binds tighter than <, so the first test is (offset or byteCount) < 0,
            // which is true when either value is negative because that sets the sign bit. Once
            // offset lies between 0 and size, size - offset cannot overflow. E.g. size 10, offset
            // 4 and byteCount 7 throws because 6 < 7.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        /**
         * Checks if the given [index] is in the range of [0..size] and throws an [IndexOutOfBoundsException]
         * if not.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Accepts index equal to size, so for size 0 only index 0 passes.
            if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
        }

        /**
         * Checks if the range from [fromIndex] (inclusive) to [toIndex] (exclusive) is a sub-range of 0 (inclusive) to [size] (exclusive)
         * and throws an [IndexOutOfBoundsException] if not.
         */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            // Bounds are checked first: fromIndex 5, toIndex 3, size 10 throws
            // IllegalArgumentException, but fromIndex -1 throws IndexOutOfBoundsException even
            // when toIndex is smaller.
            if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }

        @JvmStatic
        fun getSmallContentAlpha(composer: s0.j_2): Float {
            composer.f(621183615)
            // Both arguments are 0.38f, so the result is 0.38f whichever way selectByLuminance
            // decides.
            val alpha = selectByLuminance(0.38f, 0.38f, composer)
            composer.D()
            return alpha
        }

        @JvmStatic
        fun selectByLuminance(darkTheme: Float, dark: Float, composer: s0.j_2): Float {
            composer.f(-1528360391)
            // Reads the u_2 provided through d1_2.a_5 and tests its a.
            val contentColor = (composer.n(d1_2.a_5) as u_2).a

            // The boolean from f() on the value provided through y0_2.a_5 flips the test: when
            // true it is w_2.h(contentColor) > 0.5, otherwise < 0.5. A value of exactly 0.5 fails
            // both.
            val isDarkStatusBar = if ((composer.n(y0_2.a_5) as m0.x0_2).f()) {
                w_2.h(contentColor) > 0.5
            } else {
                w_2.h(contentColor) < 0.5
            }

            // True picks the first argument and false the second; for getLargeContentAlpha that
            // means 1f or 0.87f.
            val alpha = if (isDarkStatusBar) darkTheme else dark
            composer.D()
            return alpha
        }

        @JvmStatic
        fun mapModeToCode(mode: k1_2): Int {
            // Ordinals 0, 1 and 2 map to 3, 1 and 2; any further ordinal throws ad.w_2.
            return when (mode.ordinal) {
                0 -> 3
                1 -> 1
                2 -> 2
                else -> throw ad.w_2()
            }
        }


        @JvmStatic
        fun g2.g_2.drawItems(
            canvas: r, brush: k1.p_2, alpha: Float, colorFilter: t0_2?,
            layoutDirection: i_2, bounds: m1.f_2?, existingFlags: Int
        ) {
            val items = h
            val size = items.size
            // For each item in h, in list order, item.a.c runs with the shared arguments, and only
            // then canvas.n receives 0f and item.a.a(). An empty h calls neither.
            for (i in 0 until size) {
                val item = items[i] as g2.j_2
                item.a.c(
                    canvas, brush, alpha, colorFilter, layoutDirection, bounds,
                    existingFlags
                )
                canvas.n(0f, item.a.a())
            }
        }

        @JvmStatic
        fun getLargeContentAlpha(composer: s0.j_2): Float {
            composer.f(629162431)
            val alpha = selectByLuminance(1f, 0.87f, composer)
            composer.D()
            return alpha
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun parsePublicKey(base64Key: String): PublicKey {
            // Strips line feeds and the PEM header and footer, leaving only the Base64 body to
            // decode.
            val cleanedKey =
                base64Key.replace("\n", "")
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
            val decodedKey = Base64.decode(cleanedKey, Base64.DEFAULT)
            // The decoded bytes are read as an X.509 encoded RSA public key; bytes that do not
            // form one raise InvalidKeySpecException from generatePublic.
            val keySpec = X509EncodedKeySpec(decodedKey)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(keySpec)
        }

        @JvmStatic
        @Throws(InterruptedException::class, MalformedURLException::class)
        fun fetchPublicKey(kid: String): String? {
            val host = "www." + m9.w_2.r_2
            val url = URL("https", host, "/.well-known/oauth/openid/keys/")

            val lock = ReentrantLock()
            val condition = lock.newCondition()
            val result = z_2<String?>()

            // KeyFetchTask runs on the executor from m9.w_2.c() and shares lock, condition and
            // result with the waiting thread.
            m9.w_2.c().execute(KeyFetchTask(url, result, kid, lock, condition))
            lock.lock()
            try {
                // The wait ends on a signal or after 5000 ms, whichever comes first.
                condition.await(5000, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }

            // Returns whatever result.o holds once the wait ends, which can be null.
            return result.o
        }


        // -1234567890 marks an unset value
        @JvmStatic
        fun ek.i_2.orDefault(defValue: Int): Int =
            if (defValue == -1234567890) h() else defValue

        @JvmStatic
        fun shrinkSize(offset: Float, size: Long): Long {
            // Subtracts offset from the two components read by j1.a_2.b and j1.a_2.c and floors
            // each at 0; e.g. 10 and 3 with offset 4 give 6 and 0.
            return s_2.b(
                Math.max(0f, j1.a_2.b(size) - offset),
                Math.max(0f, j1.a_2.c(size) - offset)
            )
        }

        /**
         * Builds a projection type for [parameter] from its first upper bound, using the type
         * parameters of its containing class or callable.
         */
        @JvmStatic
        fun createStarProjectionType(
            parameter: hh.x0_2,
        ): a0_2 {
            val declaration = parameter.c_5()
            // Both supported branches do the same work and differ only in how the type parameters
            // are read: k().d() for hh.h_2 and getTypeParameters() for hh.u_2. The fallback for
            // intersectTypes comes from mi.a_2.e(parameter).
            return when (declaration) {
                is hh.h_2 -> {
                    val typeParameters: Iterable<hh.x0_2> = (declaration as hh.h_2).k().d()

                    val constructors: ArrayList<wi.x0_2> =
                        arrayListOf()
                    for (typeParameter in typeParameters) {
                        // Keeps the k() of each type parameter, in iteration order.
                        constructors.add(typeParameter.k())
                    }

                    intersectTypes(
                        constructors, parameter.getUpperBounds(), mi.a_2.e(parameter)
                    )
                }
                is hh.u_2 -> {
                    val typeParameters: Iterable<hh.x0_2> =
                        (declaration as hh.u_2).getTypeParameters()

                    val constructors: ArrayList<wi.x0_2> =
                        arrayListOf()
                    for (typeParameter in typeParameters) {
                        constructors.add(typeParameter.k())
                    }

                    intersectTypes(
                        constructors, parameter.getUpperBounds(), mi.a_2.e(parameter)
                    )
                }
                else -> throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
            }
        }

        @JvmStatic
        fun verifySignature(
            publicKey: PublicKey?, data: String, signature: String,
        ): Boolean {
            return try {
                // Verifies with SHA256withRSA over data encoded in the charset gj.a_2.b; the
                // signature text is decoded as URL-safe Base64.
                java.security.Signature.getInstance("SHA256withRSA").apply {
                    initVerify(publicKey)
                    update(data.toByteArray(gj.a_2.b))
                }.verify(Base64.decode(signature, Base64.URL_SAFE))
            } catch (e: Exception) {
                // Any exception, such as malformed Base64 or an unusable key, gives false, the
                // same result as a signature that does not match.
                false
            }
        }

    }
}
