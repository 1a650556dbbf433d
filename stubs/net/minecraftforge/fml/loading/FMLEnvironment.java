// Stand-in for Forge (see README): the side this game runs as, set by the loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Null until ModLoader.load sets it; Forge's is final.
     */
    public static Dist dist;

    private FMLEnvironment() {
    }
}
