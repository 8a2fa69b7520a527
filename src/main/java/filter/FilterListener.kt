package filter

/** What a screen hears from AMSFilterSubListView, which keeps no listener yet. */
interface FilterListener
