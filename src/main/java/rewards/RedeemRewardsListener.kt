package rewards

/** What a screen hears from AMSRedeemRewardsComposeView, which keeps no listener yet. */
interface RedeemRewardsListener
