package pagelist

/** The page list's layout: "1" (or none) flat full-width rows, "2" rounded boxes. */
class AMSPageUiConfig(var listType: String? = null)
