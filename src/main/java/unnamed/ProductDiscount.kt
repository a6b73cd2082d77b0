package unnamed

/** A discount shown on a product page: its label, amount and description. */
class ProductDiscount(val label: String?, val value: String?, val description: String?)
