package navigation

/** Navigation that an activity hands to its screens. */
interface NavigationHelper
