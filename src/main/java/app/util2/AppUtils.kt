/*
 * Static helpers for layout geometry, app signing and composition state. getTransformedBounds
 * calls findLayoutRoot, which climbs S() parents and then the y chain. It then measures a node
 * against that root and maps the clamped corners back with p. getAppSignatureHash reads the
 * package's signatures and joins their SHA1 digests. rememberSafeArea and applyInsets create a
 * saveable u1_2 inside composition and attach it to a modifier. The class itself implements
 * Continuation, and its then ignores the task.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import androidx.activity.s_2
import androidx.compose.ui.e_2
import androidx.compose.ui.node.n_2
import androidx.compose.ui.platform.b2_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import j1.d_2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import s0.j_2
import u2.m_2
import x1.o_2
import z.n1_2
import z.t1_2
import z.u1_2

class AppUtils : Continuation<Any?, Any?> {

    companion object {

        /**
         * With no parent, the box runs from the origin to a width taken from the high 32 bits of q
         * and a height from m_2.b(q). With a parent, the parent is cast to n_2 and computes the
         * box through T, so a parent of any other type throws ClassCastException.
         */
        @JvmStatic
        fun getLayoutBounds(fragment: androidx.compose.ui.node.c_2): d_2 {
            val parent = fragment.S()
            return if (parent == null) {
                val w = (fragment.q shr 32).toInt().toFloat()
                val h = m_2.b(fragment.q).toFloat()
                d_2(0f, 0f, w, h)
            } else {
                (parent as n_2).T(fragment, true)
            }
        }


        @JvmStatic
        fun getTransformedBounds(coordinates: o_2): d_2 {
            val rootCoordinates = coordinates.findLayoutRoot()
            val localBounds = rootCoordinates.T(coordinates, true)
            val rootWidth = rootCoordinates.a().let { (it shr 32).toInt().toFloat() }
            val rootHeight = m_2.b(rootCoordinates.a()).toFloat()

            // Clamping each edge to the root's size keeps the box inside the root; e.g. a root of
            // 100 by 200 and local bounds -10, 50, 120, 80 become 0, 50, 100, 80.
            val left = (localBounds.a).coerceIn(0f, rootWidth)
            val top = localBounds.b.coerceIn(0f, rootHeight)
            val right = (localBounds.c).coerceIn(0f, rootWidth)
            val bottom = localBounds.d.coerceIn(0f, rootHeight)

            // A zero width or height after clamping, such as a node lying wholly left of the root,
            // returns d_2.e without mapping any corners.
            return if (left != right && top != bottom) {
                val topLeft = rootCoordinates.p(s_2.d(left, top))
                val topRight = rootCoordinates.p(s_2.d(right, top))
                val bottomRight = rootCoordinates.p(s_2.d(right, bottom))
                val bottomLeft = rootCoordinates.p(s_2.d(left, bottom))

                // Taking min and max over all four mapped corners gives a box that encloses them,
                // wherever p places each corner.
                d_2(
                    minOf(j1.c_2.c(topLeft), j1.c_2.c(topRight), j1.c_2.c(bottomLeft), j1.c_2.c(bottomRight)),
                    minOf(j1.c_2.d(topLeft), j1.c_2.d(topRight), j1.c_2.d(bottomLeft), j1.c_2.d(bottomRight)),
                    maxOf(j1.c_2.c(topLeft), j1.c_2.c(topRight), j1.c_2.c(bottomLeft), j1.c_2.c(bottomRight)),
                    maxOf(j1.c_2.d(topLeft), j1.c_2.d(topRight), j1.c_2.d(bottomLeft), j1.c_2.d(bottomRight))
                )
            } else {
                d_2.e
            }
        }

        @JvmStatic
        fun o_2.findLayoutRoot(): o_2 {
            // Walks S() until it yields null; the loop stops at the topmost coordinates, which may
            // be this itself.
            var rootCoord: o_2 = this
            while (true) {
                val parent: o_2? = rootCoord.S()
                if (parent == null) break else rootCoord = parent
            }
            return if (rootCoord is n_2) {
                // Follow the wrapping chain up to the outermost wrapper
                var outerWrapper: n_2 = rootCoord
                var wrapped = outerWrapper.y
                while (wrapped != null) {
                    outerWrapper = wrapped
                    wrapped = outerWrapper.y
                }
                outerWrapper
            } else rootCoord
        }


        @JvmField
        var limit = 10


        @JvmStatic
        fun getAppSignatureHash(context: Context): String {
            try {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )

                val signatures: Array<Signature>? = packageInfo.signatures

                val sb = StringBuilder()
                // digest() resets md after each call, so every entry is the SHA1 of one signature
                // alone, not a running hash over the earlier ones.
                val md = MessageDigest.getInstance("SHA1")
                for (signature in signatures!!) {
                    md.update(signature.toByteArray())
                    // Base64.DEFAULT ends its output with a line break, so each entry keeps that
                    // break before its colon.
                    sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                    sb.append(":")
                }

                // Drops only the final separator; with no signatures sb stays empty and the result
                // is an empty string.
                if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
                return sb.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package or SHA1 provider returns an empty string, the same value as
                // having no signatures.
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        @JvmStatic
        fun o_2.getCenterOffset(): Long = b0(j1.c_2.b)

        /**
         * Remembers a saveable [u1_2] that starts from 0.
         */
        @JvmStatic
        fun rememberSafeArea(composer: j_2): u1_2 {
            // f opens a group and D closes it; the two f calls here are matched by the two D calls
            // below in reverse order.
            composer.f(-1464256199)
            val inputs = arrayOf<Any>()
            val saver = u1_2.i
            composer.f(546516376)
            val changed = composer.i(0)
            var factory = composer.g()
            // The factory is kept in the composer's slot. It is rebuilt only when i(0) reports a
            // change or the slot still holds the j_2.a_2.a marker, so later recompositions reuse
            // the stored n1_2(0).
            if (changed || factory === j_2.a_2.a) {
                factory = n1_2(0)
                composer.A(factory)
            }
            val initializer = factory as qg.a_2<*>
            composer.D()
            // g0 receives empty inputs, u1_2.i as saver and the cached factory as initializer, and
            // its result is cast to u1_2.
            val safeArea = a1.f_2.g0(inputs, saver, null, initializer, composer, 4) as u1_2
            composer.D()
            return safeArea
        }



        /**
         * Applies a modifier built from [safeArea] to this modifier.
         */
        @JvmStatic
        fun e_2.applyInsets(safeArea: u1_2): e_2 {
            // Passes safeArea into t1_2 together with null, false and true, and joins it to this
            // through androidx.compose.ui.c_2.a with b2_2.a_5.
            return androidx.compose.ui.c_2.a(this, b2_2.a_5, t1_2(safeArea, null, false, true))
        }

    }

    /**
     * The task is never read and every call yields null.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

}
