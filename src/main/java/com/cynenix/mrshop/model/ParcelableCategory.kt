package com.cynenix.mrshop.model

/** A category of the catalogue tree: its id and name. */
data class ParcelableCategory(val id: String, val name: String?)
