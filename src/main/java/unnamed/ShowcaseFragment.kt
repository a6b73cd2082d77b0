package unnamed

/** The drawer's home page, led by the wallet's showcase section when the shop turns it on; else without it. */
class ShowcaseFragment : HomeFragment() {
    override fun sections(): List<HomeSection> {
        val wallet = DbHelper.getInstance()!!.findWallet()
        val showcase = wallet?.showcase
        val others = super.sections().filter { it !== showcase }
        return if (wallet?.isShowcaseEnabled == true && showcase != null) listOf(showcase) + others else others
    }
}
