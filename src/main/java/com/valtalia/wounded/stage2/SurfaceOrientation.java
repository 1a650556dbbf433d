/*
 * Collapses a face direction into three orientations: UP is a floor, DOWN a ceiling, and the four
 * horizontal directions are walls.
 */
package com.valtalia.wounded.stage2;

import net.minecraft.core.Direction;

public enum SurfaceOrientation {
    FLOOR,
    WALL,
    CEILING;

    public static SurfaceOrientation fromNormal(Direction normal) {
        return switch (normal) {
            case UP -> FLOOR;
            case DOWN -> CEILING;
            default -> WALL;
        };
    }
}
