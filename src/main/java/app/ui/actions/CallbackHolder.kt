/*
 * One class implements many unrelated callback interfaces, and every override casts the single
 * target field to the type it needs. An instance therefore works only for the callback that
 * matches what it was built with; any other override throws ClassCastException on its first line.
 * The callbacks cover list pull-to-refresh, window insets, a colour transfer curve, map marker and
 * polyline clicks, a model-download failure, a Crashlytics report continuation, and a messaging
 * topic subscription.
 */
package app.ui.actions

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.view.View

import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvomex.baselibrary.custompages.AMSCustomPageListView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import crashlytics.ReportWithSession
import crashlytics.ReportingCoordinator

import io.sentry.r1_2
import io.sentry.s1_2

import java.util.ArrayDeque

import kotlin.jvm.internal.Ref

import logging.CrashLogger

import maps.ClickListenersNode
import maps.MapNodeApplier
import maps.MarkerItemNode
import maps.PolylineItemNode

import messaging.TopicOperation
import messaging.TopicSubscriber

import theme.ThemeConfig
import theme.ThemeValues

import util.CommonUtils

class CallbackHolder(@JvmField val target: Any?) : OnFailureListener, GoogleMap.OnPolylineClickListener,
    DoubleFunction, SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, GoogleMap.OnInfoWindowClickListener, s1_2 {

    /**
     * Stops the spinner first, so it never stays on whichever branch runs. A missing
     * swipeRefreshLayout or listContext throws at the !! operators.
     */
    override fun onRefresh() {
        val pageListView = target as AMSCustomPageListView
        val refreshLayout = pageListView.swipeRefreshLayout!!
        refreshLayout.isRefreshing = false
        val context = pageListView.listContext!!
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var isConnected = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                // Only Wi-Fi or cellular transports count as connected, so a network using any
                // other transport takes the offline branch.
                isConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        }
        if (isConnected) {
            pageListView.noInternetImage?.visibility = View.GONE
            pageListView.refreshListener?.onRefresh()
        } else {
            pageListView.noInternetImage?.setImageResource(ThemeValues.noInternetImage())
            pageListView.noInternetImage?.visibility = View.VISIBLE
            // When offline, the list is hidden and the themed no-internet image is shown instead.
            pageListView.pageItemsRecycler.visibility = View.GONE
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val titleBarHeight = target as Ref.IntRef
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The top system-bar inset is stored in the shared IntRef and copied to CommonUtils and
        // ThemeConfig for code that reads the status-bar height.
        titleBarHeight.element = insets.top
        // Top padding is zero, so the view draws under the status bar, while the left, right and
        // bottom bars still pad it.
        view.setPadding(insets.left, 0, insets.right, insets.bottom)
        CommonUtils.statusBarHeight = titleBarHeight.element
        ThemeConfig.statusBarHeight = CommonUtils.statusBarHeight
        // Returning CONSUMED stops these insets from being dispatched to child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun e(scope: r1_2) {
        val gestureListener = target as io.sentry.android.core.internal.gestures.d_2
        synchronized(scope.n) {
            // The comparison uses identity (===), so only the exact same instance triggers
            // scope.a(), and it runs under the lock on scope.n.
            if (scope.b === gestureListener.e) {
                scope.a()
            }
        }
    }

    override fun invoke(double: Double): Double {
        val params = target as TransferParameters
        val a = params.a
        val d = params.d
        val c = params.c
        // Solves y=(a·x+b)^gamma+e for x above the threshold d·c, and y=c·x+f below it. For
        // example, with a=1, b=e=0, gamma=2.4 and y=0.25 on the upper branch, the result is
        // 0.25^(1/2.4)≈0.561.
        return if (double >= d * c) (Math.pow(double - params.e, 1.0 / params.gamma) - params.b) / a else (double - params.f) / c
    }

    override fun onFailure(e: Exception) {
        @Suppress("UNCHECKED_CAST")
        val isDownloaded = target as (Boolean) -> Any?
        CommonUtils.logMessage("MLKit", "Model download failed: " + e.message)
        // The callback receives false, so the caller learns the model is unavailable without
        // handling the exception itself.
        isDownloaded(false)
    }

    override fun onInfoWindowClick(marker: Marker) {
        val applier = target as MapNodeApplier
        var clickListener: ((Marker) -> Any?)? = null
        // A MarkerItemNode matching the clicked marker ends the scan and its listener wins. Until
        // then, each ClickListenersNode overwrites the candidate, so the last one seen before a
        // match or the end is used.
        for (node in applier.decorations) {
            if (node is MarkerItemNode) {
                if (node.marker == marker) {
                    clickListener = node.onInfoWindowClick
                    break
                }
            }
            if (node is ClickListenersNode) {
                @Suppress("UNCHECKED_CAST")
                clickListener = node.onInfoWindowClick.value as ((Marker) -> Any?)?
            }
        }
        clickListener?.invoke(marker)
    }

    override fun onPolylineClick(polyline: Polyline) {
        val applier = target as MapNodeApplier
        val iterator = applier.decorations.iterator()
        var clickListener: ((Polyline) -> Any?)? = null
        var fallbackListener: ((Polyline) -> Any?)? = null
        while (true) {
            if (!iterator.hasNext()) {
                // Once the list is exhausted, the listener from the last ClickListenersNode seen
                // is used. If no such node exists, nothing is invoked.
                clickListener = fallbackListener
                break
            }
            val node = iterator.next()
            if (node is PolylineItemNode) {
                // the node holds no polyline here, so this never matches
                if (null == polyline) {
                    break
                }
            }
            if (node is ClickListenersNode) {
                @Suppress("UNCHECKED_CAST")
                fallbackListener = node.onPolylineClick.value as ((Polyline) -> Any?)?
            }
        }
        clickListener?.invoke(polyline)
    }

    override fun then(task: Task<Any?>): Any? {
        target as ReportingCoordinator
        val isReported: Boolean
        if (task.isSuccessful) {
            val result = task.result as ReportWithSession
            val logger = CrashLogger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId())
            val file = result.reportFile()
            // The report file is deleted only after a successful enqueue. A failed delete is
            // logged but still counts as reported.
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.path, null)
            }
            isReported = true
        } else {
            CommonUtils.logWarning("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception)
            isReported = false
        }
        return isReported
    }

    override fun then(result: Any?): Task<Any?> {
        val topic = target as String
        val subscriber = result as TopicSubscriber
        val operation = TopicOperation("S", topic)
        val store = subscriber.store
        synchronized(store) {
            val queue = store.operationsQueue
            val serialized = operation.serialized
            // The serialized operation is queued only if it is non-empty and does not contain the
            // queue separator, since the separator delimits stored items.
            if (!TextUtils.isEmpty(serialized) && !serialized.contains(queue.separator)) {
                synchronized(queue.items) {
                    // The sync task is scheduled only when add reports that the collection
                    // changed.
                    if (queue.items.add(serialized)) {
                        val syncTask = androidx.activity.i_2(queue, 6)
                        queue.executor.execute(syncTask)
                    }
                }
            }
        }
        val source = TaskCompletionSource<Any?>()
        synchronized(subscriber.pendingOperations) {
            val key = operation.serialized
            val deque: ArrayDeque<TaskCompletionSource<Any?>>
            // Callers subscribing to the same topic share one deque under the same serialized key.
            // Each caller gets its own completion source, and the returned task finishes when the
            // subscriber completes that source.
            if (subscriber.pendingOperations.containsKey(key)) {
                @Suppress("UNCHECKED_CAST")
                deque = subscriber.pendingOperations[key] as ArrayDeque<TaskCompletionSource<Any?>>
            } else {
                deque = ArrayDeque()
                subscriber.pendingOperations[key] = deque
            }
            deque.add(source)
        }
        val task = source.task
        subscriber.startSyncIfNecessary()
        return task
    }
}
