package v6

/** What a screen hears from an AMSButtonView; the view's layout takes the taps itself. */
interface ButtonListener
