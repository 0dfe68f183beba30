/*
 * Two identical tables indexed by UserGender ordinal: MALE maps to 1, FEMALE to 2, and any other
 * constant to 0, the default int value. A switch over table[gender.ordinal()] can therefore pick
 * case 1 or 2 and fall to its default case otherwise.
 */
package app.gender;

import me.zennerel.model.data.user.UserGender;

/**
 * Lookup tables for switch statements over {@link UserGender}.
 */
public final class GenderSwitchMap {
    public static final int[] $SwitchMap$me$zennerel$model$data$user$UserGender = new int[UserGender.values().length];
    public static final int[] $SwitchMap$me$zennerel$model$data$user$UserGender$;

    static {
        $SwitchMap$me$zennerel$model$data$user$UserGender[UserGender.MALE.ordinal()] = 1;
        $SwitchMap$me$zennerel$model$data$user$UserGender[UserGender.FEMALE.ordinal()] = 2;
        $SwitchMap$me$zennerel$model$data$user$UserGender$ = new int[UserGender.values().length];
        $SwitchMap$me$zennerel$model$data$user$UserGender$[UserGender.MALE.ordinal()] = 1;
        $SwitchMap$me$zennerel$model$data$user$UserGender$[UserGender.FEMALE.ordinal()] = 2;
    }
}
