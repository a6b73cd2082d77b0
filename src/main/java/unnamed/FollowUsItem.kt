package unnamed

/** A row of a link list (follow us, settings, credits): its icon, its text and what a tap does. */
class FollowUsItem(val icon: Int, val text: String?, val onItemClicked: Runnable)
