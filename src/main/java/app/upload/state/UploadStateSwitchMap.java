/*
 * Gives each ImageUploadState a switch case number from 1 to 4, indexed by ordinal, so code can
 * branch on an int; any constant not set below stays 0.
 */
package app.upload.state;

import me.zennerel.model.data.media.ImageUploadState;

// Case indices for switching over ImageUploadState
public final class UploadStateSwitchMap {
    public static final int[] imageUploadStateMap = new int[ImageUploadState.values().length];

    static {
        int[] stateMap = imageUploadStateMap;

        stateMap[ImageUploadState.DEFAULT.ordinal()] = 1;

        stateMap[ImageUploadState.UPLOADING.ordinal()] = 2;

        stateMap[ImageUploadState.COMPLETE.ordinal()] = 3;

        stateMap[ImageUploadState.FAILED.ordinal()] = 4;
    }
}
