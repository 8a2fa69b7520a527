package melretec

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The posts a related-posts list offers to pick from. */
typealias PostSource = List<PostItem>

/**
 * The related posts, a row each; a tap picks the post or puts it back, and [onSelectionChanged]
 * hears the post, whether it is now picked, and all the posts picked.
 */
class RelatedPostsAdapter(
    private val context: Context,
    private val items: PostSource,
    private val onSelectionChanged: (PostItem, Boolean, List<PostItem>) -> Unit,
) : RecyclerView.Adapter<RelatedPostsAdapter.Holder>() {
    // The LinkedHashSet keeps the posts in the order they were picked. Membership uses the data
    // class's equality, so posts with equal fields count as one.
    private val selected = LinkedHashSet<PostItem>()

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 16dp in pixels: at density 2.0 that is 32px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return Holder(TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setBackgroundColor(if (item in selected) Color.parseColor("#FFE3EAFE") else Color.TRANSPARENT)
        holder.title.setOnClickListener {
            // If the post is new, add returns true and it is picked. Otherwise remove drops it and
            // picked is false.
            val picked = selected.add(item) || !selected.remove(item)
            notifyItemChanged(position)
            // The list sent out is a copy, so later taps do not change it.
            onSelectionChanged(item, picked, selected.toList())
        }
    }
}
