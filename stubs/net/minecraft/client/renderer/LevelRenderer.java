// Stand-in for the game (see README): the light at a block, packed as sky << 20 | block << 4. The
// host's levels have no light sources: sky light is full under open sky and none below a roof.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    public static int m_109541_(Level level, BlockPos pos) {
        // Only open sky decides here: 15 or 0. The game reads the stored sky and block light
        // levels.
        int sky = level.m_45527_(pos) ? 15 : 0;
        int block = 0;
        return sky << 20 | block << 4;
    }
}
