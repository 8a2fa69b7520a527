package pagelist

/** A listener the page list accepts and keeps no hold of (see AMSPageListComposeView.setPageListener). */
interface AMSCustomPageListener
