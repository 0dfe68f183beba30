/*
 * Computes a profile completeness score out of 100 from a PWUser: birthday 10 or 20, city 15,
 * motto 15, photos up to 30 and labels up to 20. The score is computed once into userIntegrity
 * when the object is built. The refresh methods then add or subtract deltas instead of
 * recomputing. They compare against pwUser's current values, which this class never changes.
 */
package me.zennerel.model.converter

import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserLabelModel

/**
 * 用户信息完整度计算
 */
class UserIntegrityConverter(val pwUser: PWUser) {

    /**
     * Set during construction by calling integrity(); the refresh methods change it from then on.
     */
    var userIntegrity = integrity()

    private fun integrity(): Int {
        var grade = 0

        //生日：有 20分，无 10分；所在城市 15分；个签 15分
        if (pwUser.birthday.isNullOrBlank()) {
            grade += 10
        } else {
            grade += 20
        }
        if (pwUser.city.isNullOrBlank()) {
            grade += 0
        } else {
            grade += 15
        }
        if (pwUser.motto.isNullOrBlank()) {
            grade += 0
        } else {
            grade += 15
        }

        //头像 30分(第一张之后每张6分，最多五张)
        val photos = pwUser.photos?.size ?: 0
        when {
            photos <= 1 -> {
                grade += 0
            }
            photos >= 6 -> {
                grade += 30
            }
            else -> {
                // A first photo earns nothing; for example, 3 photos give (3-1)*6 = 12.
                grade += (photos - 1) * 6
            }
        }

        //标签 20分(一个标签2分，最多10个）
        val labels = (pwUser.userLabels?.own?.size ?: 0) + (pwUser.userLabels?.like?.size ?: 0)
        when {
            labels >= 10 -> {
                grade += 20
            }
            else -> {
                // For example, 4 labels give 8 points.
                grade += labels * 2
            }
        }
        return grade
    }

    /**
     * 增加或减少标签
     */
    fun refreshLabels(ownLabels: List<UserLabelModel>? = null, likeLabels: List<UserLabelModel>? = null): Int {

        val oldLabels = (pwUser.userLabels?.own?.size ?: 0) + (pwUser.userLabels?.like?.size ?: 0)
        // A null argument keeps that list's existing count.
        val newLabels = (ownLabels?.size ?: pwUser.userLabels?.own?.size ?: 0) + (likeLabels?.size ?: pwUser.userLabels?.like?.size ?: 0)

        val oldFixedLabels = when {
            oldLabels > 10 -> 10
            else -> oldLabels
        }
        val newFixedLabels = when {
            newLabels > 10 -> 10
            else -> newLabels
        }

        // Both counts are capped at 10 to match integrity(); for example, going from 8 to 12
        // labels adds (10-8)*2 = 4.
        userIntegrity += (newFixedLabels - oldFixedLabels) * 2
        return userIntegrity
    }

    /**
     * 添加或减少个签
     */
    fun refreshMotto(motto: String?): Int {
        // Only a change between blank and non-blank moves the score.
        if (pwUser.motto.isNullOrBlank()) {
            if (!motto.isNullOrBlank()) {
                userIntegrity += 15
            }
        } else {
            if (motto.isNullOrBlank()) {
                userIntegrity -= 15
            }
        }
        return userIntegrity
    }

    /**
     * 增加或减少头像
     */
    fun refreshPhotos(photos: List<Image>?): Int {
        val oldPhotos = pwUser.photos?.size ?: 0
        val newPhotos = photos?.size ?: 0

        // Clamping to 1..6 matches integrity(), where 0 or 1 photos score 0; for example, going
        // from 0 to 4 photos adds (4-1)*6 = 18.
        val oldFixedPhotos = when {
            oldPhotos > 6 -> 6
            oldPhotos < 1 -> 1
            else -> oldPhotos
        }
        val newFixedPhotos = when {
            newPhotos > 6 -> 6
            newPhotos < 1 -> 1
            else -> newPhotos
        }

        userIntegrity += (newFixedPhotos - oldFixedPhotos) * 6
        return userIntegrity
    }
}
