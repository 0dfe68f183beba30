/*
 * Maps each of 21 levels to a tier icon, two background drawables and a running total; the
 * five-per-tier level number repeats, so totalLevel (0 to 20) is the only field unique to each
 * constant.
 */
package k.a.c.constant

import me.zennerel.core.R

/**
 * Properties are var, so assigning one changes that shared enum constant for every reader in the
 * process.
 */
enum class LordanorLevel (
    var level: Int,
    var resId: Int,
    var textBgResId: Int,
    var bgResId: Int,
    var totalLevel: Int
) {
    /**
     * Base entry: totalLevel 0 and its own icon, yet level 1 like LEVEL_HEART_1, so a lookup by
     * level alone cannot tell them apart.
     */
    LEVEL_HEART_0(1, R.drawable.lordanor_level_0, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 0),
    LEVEL_HEART_1(1, R.drawable.lordanor_level_heart, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 1),
    LEVEL_HEART_2(2, R.drawable.lordanor_level_heart, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 2),
    LEVEL_HEART_3(3, R.drawable.lordanor_level_heart, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 3),
    LEVEL_HEART_4(4, R.drawable.lordanor_level_heart, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 4),
    LEVEL_HEART_5(5, R.drawable.lordanor_level_heart, R.drawable.lordanor_class_1_text_bg, R.drawable.lordanor_class_1_bg, 5),

    /**
     * Each later tier offsets totalLevel by five per tier passed: DIAMOND_3 gives 5 + 3 = 8, and
     * the class_2 backgrounds replace class_1.
     */
    LEVEL_DIAMOND_1(1, R.drawable.lordanor_level_diamond, R.drawable.lordanor_class_2_text_bg, R.drawable.lordanor_class_2_bg, 6),
    LEVEL_DIAMOND_2(2, R.drawable.lordanor_level_diamond, R.drawable.lordanor_class_2_text_bg, R.drawable.lordanor_class_2_bg, 7),
    LEVEL_DIAMOND_3(3, R.drawable.lordanor_level_diamond, R.drawable.lordanor_class_2_text_bg, R.drawable.lordanor_class_2_bg, 8),
    LEVEL_DIAMOND_4(4, R.drawable.lordanor_level_diamond, R.drawable.lordanor_class_2_text_bg, R.drawable.lordanor_class_2_bg, 9),
    LEVEL_DIAMOND_5(5, R.drawable.lordanor_level_diamond, R.drawable.lordanor_class_2_text_bg, R.drawable.lordanor_class_2_bg, 10),

    /**
     * Crown tier uses offset 10, so CROWN_2 is 12; backgrounds switch to class_3.
     */
    LEVEL_CROWN_1(1, R.drawable.lordanor_level_crown, R.drawable.lordanor_class_3_text_bg, R.drawable.lordanor_class_3_bg, 11),
    LEVEL_CROWN_2(2, R.drawable.lordanor_level_crown, R.drawable.lordanor_class_3_text_bg, R.drawable.lordanor_class_3_bg, 12),
    LEVEL_CROWN_3(3, R.drawable.lordanor_level_crown, R.drawable.lordanor_class_3_text_bg, R.drawable.lordanor_class_3_bg, 13),
    LEVEL_CROWN_4(4, R.drawable.lordanor_level_crown, R.drawable.lordanor_class_3_text_bg, R.drawable.lordanor_class_3_bg, 14),
    LEVEL_CROWN_5(5, R.drawable.lordanor_level_crown, R.drawable.lordanor_class_3_text_bg, R.drawable.lordanor_class_3_bg, 15),

    /**
     * Last tier with offset 15; GOLD_CROWN_5 at 20 is the highest totalLevel declared.
     */
    LEVEL_GOLD_CROWN_1(1, R.drawable.lordanor_level_gold_crown, R.drawable.lordanor_class_4_text_bg, R.drawable.lordanor_class_4_bg, 16),
    LEVEL_GOLD_CROWN_2(2, R.drawable.lordanor_level_gold_crown, R.drawable.lordanor_class_4_text_bg, R.drawable.lordanor_class_4_bg, 17),
    LEVEL_GOLD_CROWN_3(3, R.drawable.lordanor_level_gold_crown, R.drawable.lordanor_class_4_text_bg, R.drawable.lordanor_class_4_bg, 18),
    LEVEL_GOLD_CROWN_4(4, R.drawable.lordanor_level_gold_crown, R.drawable.lordanor_class_4_text_bg, R.drawable.lordanor_class_4_bg, 19),
    LEVEL_GOLD_CROWN_5(5, R.drawable.lordanor_level_gold_crown, R.drawable.lordanor_class_4_text_bg, R.drawable.lordanor_class_4_bg, 20)
}
