package productcallbacks

/** What a screen hears from AMSProductDetailsComposeView, which keeps no listener yet. */
interface ProductListener
