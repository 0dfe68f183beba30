package me.zennerel.user.userinfo.model

/** A profile tag of AddTagsActivity: its text and whether it is picked. */
data class Tag(var tagContent: String, var isSelected: Boolean)
