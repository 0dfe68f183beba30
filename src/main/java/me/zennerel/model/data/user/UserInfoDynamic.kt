/*
 * Holds a user's changeable status, such as call price, location, VIP flag, level and
 * achievements, each with a default.
 */
package me.zennerel.model.data.user

import java.util.ArrayList

/**
 * medal is a mutable ArrayList, so holders can change its contents though the property is val.
 */
data class UserInfoDynamic(val callPrice: Int = 0,
                           val city: String? = null,
                           val geoSwitch: Int = 0,
                           val isAuditing: Boolean = false,
                           val isVIP: Boolean = false,
                           val level: UserLevel? = null,
                           val loginTime: String? = null,
                           val medal: ArrayList<UserAchievement>? = null,//用户成就
                           val province: String? = null,
                           val relationship: Int = 0)
