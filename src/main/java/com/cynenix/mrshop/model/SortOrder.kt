package com.cynenix.mrshop.model

/** One of the sort orders that a product list offers: the server's key, its label, and the user's choice. */
class SortOrder(val key: String, val label: String, var isSelected: Boolean = false)
