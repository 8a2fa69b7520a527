/*
 * Builds a ConstraintLayout screen that lists the user's apps through a paging adapter, with
 * search, a list/grid toggle and skip, log-out and create actions. The init block inflates the
 * layout, binds the child views and sets up the RecyclerView with AppListAdapter. It then wires
 * click, editor-action and text listeners that each receive this view. Adapter load states decide
 * which of the progress bar, list and timeout panel is visible. Selections and load failures go to
 * the AmsMyAppListener given through setListener, which is read when each event fires.
 */
package com.obvomex.baselibrary.myapp

import melretec.ImageClickListener
import listeners.CloseSearchClickListener

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.custom.R

import myapps.AmsMyAppListener
import myapps.AppGridAdapter
import myapps.AppListAdapter
import myapps.SearchEditorActionListener
import myapps.SkipClickListener
import myapps.LogOutClickListener
import myapps.CreateClickListener
import myapps.SearchTextWatcher
import myapps.LoadStateListener

class AMSMyAppsView(
	private val context: Context,
	attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
	private lateinit var recyclerMyApps: RecyclerView
	private lateinit var gridView: ImageView
	private lateinit var searchText: EditText
	private lateinit var progressBar: ProgressBar
	private lateinit var skip: TextView
	private lateinit var logOut: TextView
	private lateinit var create: TextView
	private lateinit var closeSearch: ImageView
	private lateinit var linear_timeout: LinearLayout
	lateinit var mainListAdapter: AppListAdapter
	lateinit var mainGridAdapter: AppGridAdapter
	/**
	 * Starts at 1, matching the LinearLayoutManager that initRecyclerView installs.
	 */
	var viewMode = 1

	private var listener: AmsMyAppListener? = null
	fun setListener(amsMyAppListener: AmsMyAppListener) {
		listener = amsMyAppListener
	}

	/** The screen the list's buttons and search go to. */
	val myAppListener: AmsMyAppListener? get() = listener

	/** Switches between the list (viewMode 1) and the grid of two columns (2). */
	fun toggleGrid() {
		viewMode = if (viewMode == 1) 2 else 1
		// A new layout manager is created on each toggle while the adapter stays the same, so the
		// same items are laid out in the new arrangement.
		recyclerMyApps.layoutManager = if (viewMode == 2) GridLayoutManager(context, 2) else LinearLayoutManager(context)
	}

	init {
		setFitsSystemWindows(true)
		val inflater: LayoutInflater = context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE
		) as LayoutInflater
		// Inflating with attachToRoot true adds the layout's views under this ConstraintLayout,
		// which the findViewById calls below depend on.
		inflater.inflate(R.layout.ams_my_apps, this, true)
		recyclerMyApps = findViewById(R.id.recycler_my_apps)
		gridView = findViewById(R.id.img_grid_view)
		searchText = findViewById(R.id.edt_search)
		progressBar = findViewById(R.id.progress_bar)
		skip = findViewById(R.id.txt_skip)
		logOut = findViewById(R.id.txt_logout)
		create = findViewById(R.id.txt_create)
		closeSearch = findViewById(R.id.img_close)
		linear_timeout = findViewById(R.id.ll_timeout)
		// Must run before the addLoadStateListener call below because it creates mainListAdapter.
		// Touching the lateinit adapter earlier throws UninitializedPropertyAccessException.
		initRecyclerView()
		listener?.onAttached()
		mainListAdapter.addLoadStateListener(LoadStateListener(this))
		gridView.setOnClickListener(ImageClickListener(this, 1))
		searchText.setOnEditorActionListener(SearchEditorActionListener(this))
		skip.setOnClickListener(SkipClickListener(this, 0))
		logOut.setOnClickListener(LogOutClickListener(this, 0))
		create.setOnClickListener(CreateClickListener(this, 0))
		searchText.addTextChangedListener(SearchTextWatcher(this))
		closeSearch.setOnClickListener(CloseSearchClickListener(this, 1))
	}

	private fun initRecyclerView() {
		mainListAdapter = AppListAdapter(context) { selectedApp ->
			listener?.onAppSelected(selectedApp)
		}
		// Only the source refresh state is checked, so appending or prepending pages does not
		// toggle the spinner or the timeout panel.
		mainListAdapter.addLoadStateListener { loadState ->
			when (loadState.source.refresh) {
				is LoadState.Loading -> {
					linear_timeout.visibility = View.GONE
					progressBar.visibility = View.VISIBLE
					recyclerMyApps.visibility = View.GONE
				}

				is LoadState.NotLoading -> {
					linear_timeout.visibility = View.GONE
					recyclerMyApps.visibility = View.VISIBLE
					progressBar.visibility = View.GONE
				}

				is LoadState.Error -> {
					// On an error the listener is told first, then the timeout panel replaces both
					// the spinner and the list.
					listener?.onLoadFailed()
					progressBar.visibility = View.GONE
					linear_timeout.visibility = View.VISIBLE
					recyclerMyApps.visibility = View.GONE
				}
			}
		}
		// A vertical, non-reversed list, which is the layout viewMode 1 stands for.
		recyclerMyApps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		recyclerMyApps.adapter = mainListAdapter
	}
}
