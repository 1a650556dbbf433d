// Stand-in for Forge (see README): a config file a mod registered.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A record here; Forge's ModConfig is a class with getters.
 */
public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
