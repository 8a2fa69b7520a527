package webview

/** What AMSSimpleWebView.setListener takes; the view keeps no listener. */
interface WebViewListener
