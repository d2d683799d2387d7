package unnamed

/** One info card of the detail screen: icon, label and value. */
class InfoItem(val icon: Int, val label: String, val value: String)
