package adapter

import androidx.fragment.app.Fragment

/** The page fragments an AMSViewFragment shows; each page stacks its own child fragments. */
class FragmentAdapter(val pages: List<Fragment?>?) {
    /**
     * A null page list reads as empty; entries inside it may still be null.
     */
    val fragments: List<Fragment?> get() = pages.orEmpty()

    /** Takes [fragment] off the child stack of the page at [index]. */
    fun removeFragment(fragment: Fragment, index: Int) {
        // A null list, a null page or an out-of-range index removes nothing.
        pages?.getOrNull(index)?.childFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
    }
}
