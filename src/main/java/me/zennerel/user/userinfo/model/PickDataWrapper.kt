package me.zennerel.user.userinfo.model

import me.zennerel.model.data.user.UserLabelModel

/** One section of PickLabelsDialog: the own (true) or liked labels. */
data class PickDataWrapper(val own: Boolean, val data: MutableList<UserLabelModel>)
