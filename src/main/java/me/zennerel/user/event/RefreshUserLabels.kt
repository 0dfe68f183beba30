package me.zennerel.user.event

import me.zennerel.model.data.user.UserLabelModel

/** Posted after the user's labels were saved: editType 1 for the own labels, else the liked ones. */
class RefreshUserLabels {
    var editType: Int = 0
    var labels: ArrayList<UserLabelModel>? = null
}
