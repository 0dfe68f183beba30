/*
 * Maps numeric rank ids to a background drawable and a text color resource, with four games
 * sharing the same six rank styles.
 */
package k.a.c.constant

import me.zennerel.core.R

/**
 * Fields are var, so writing one alters that enum constant for all users.
 */
enum class SkillRank(
    var rankId: Int,
    var bgResId: Int,
    var textColorResId: Int
) {
    /**
     * Id 0 uses its own default styling; ids such as 1, 2 and 9 to 12 have no constant.
     */
    Default(0, R.drawable.lordanor_skill_rank_default_bg, R.color.lordanor_skill_rank_default_text),

    /**
     * Within each game, rank n has id 10 × (game − 1) + 2 + n and styling set n: ArenaOfValor_1 is
     * 0 + 2 + 1 = 3.
     */
    ArenaOfValor_1(3, R.drawable.lordanor_skill_rank_1_bg, R.color.lordanor_skill_rank_1_text),
    ArenaOfValor_2(4, R.drawable.lordanor_skill_rank_2_bg, R.color.lordanor_skill_rank_2_text),
    ArenaOfValor_3(5, R.drawable.lordanor_skill_rank_3_bg, R.color.lordanor_skill_rank_3_text),
    ArenaOfValor_4(6, R.drawable.lordanor_skill_rank_4_bg, R.color.lordanor_skill_rank_4_text),
    ArenaOfValor_5(7, R.drawable.lordanor_skill_rank_5_bg, R.color.lordanor_skill_rank_5_text),
    ArenaOfValor_6(8, R.drawable.lordanor_skill_rank_6_bg, R.color.lordanor_skill_rank_6_text),

    /**
     * Second game block: offset 10, so GameForPeace_4 gets 16 and the rank_4 background and color.
     */
    GameForPeace_1(13, R.drawable.lordanor_skill_rank_1_bg, R.color.lordanor_skill_rank_1_text),
    GameForPeace_2(14, R.drawable.lordanor_skill_rank_2_bg, R.color.lordanor_skill_rank_2_text),
    GameForPeace_3(15, R.drawable.lordanor_skill_rank_3_bg, R.color.lordanor_skill_rank_3_text),
    GameForPeace_4(16, R.drawable.lordanor_skill_rank_4_bg, R.color.lordanor_skill_rank_4_text),
    GameForPeace_5(17, R.drawable.lordanor_skill_rank_5_bg, R.color.lordanor_skill_rank_5_text),
    GameForPeace_6(18, R.drawable.lordanor_skill_rank_6_bg, R.color.lordanor_skill_rank_6_text),

    /**
     * Third game block, ids 23 to 28, reusing the same six styles as above.
     */
    LeagueOfLegends_1(23, R.drawable.lordanor_skill_rank_1_bg, R.color.lordanor_skill_rank_1_text),
    LeagueOfLegends_2(24, R.drawable.lordanor_skill_rank_2_bg, R.color.lordanor_skill_rank_2_text),
    LeagueOfLegends_3(25, R.drawable.lordanor_skill_rank_3_bg, R.color.lordanor_skill_rank_3_text),
    LeagueOfLegends_4(26, R.drawable.lordanor_skill_rank_4_bg, R.color.lordanor_skill_rank_4_text),
    LeagueOfLegends_5(27, R.drawable.lordanor_skill_rank_5_bg, R.color.lordanor_skill_rank_5_text),
    LeagueOfLegends_6(28, R.drawable.lordanor_skill_rank_6_bg, R.color.lordanor_skill_rank_6_text),

    /**
     * Fourth block: PUBG_6 at 38 is the largest id declared.
     */
    PUBG_1(33, R.drawable.lordanor_skill_rank_1_bg, R.color.lordanor_skill_rank_1_text),
    PUBG_2(34, R.drawable.lordanor_skill_rank_2_bg, R.color.lordanor_skill_rank_2_text),
    PUBG_3(35, R.drawable.lordanor_skill_rank_3_bg, R.color.lordanor_skill_rank_3_text),
    PUBG_4(36, R.drawable.lordanor_skill_rank_4_bg, R.color.lordanor_skill_rank_4_text),
    PUBG_5(37, R.drawable.lordanor_skill_rank_5_bg, R.color.lordanor_skill_rank_5_text),
    PUBG_6(38, R.drawable.lordanor_skill_rank_6_bg, R.color.lordanor_skill_rank_6_text)
}
