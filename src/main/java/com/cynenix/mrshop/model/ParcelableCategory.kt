package com.cynenix.mrshop.model

/** A category of the catalogue tree: its id, name and whether it has subcategories. */
data class ParcelableCategory(val id: String, val name: String?, val hasChildren: Boolean = false)
