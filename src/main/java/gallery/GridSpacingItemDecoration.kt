package gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of [spacing] px between the cells of a grid of [columns] columns. */
class GridSpacingItemDecoration(private val spacing: Int, private val columns: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // columns must be above zero.
        val column = parent.getChildAdapterPosition(view) % columns
        // With spacing 12 and 3 columns, left/right come out 0/8, 4/4 and 8/0, so each inner gap
        // adds up to 12.
        outRect.left = column * spacing / columns
        outRect.right = spacing - (column + 1) * spacing / columns
        outRect.bottom = spacing
    }
}
