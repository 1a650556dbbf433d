/*
 * Holds fixed, ordered texture lists in the wounded namespace, one per Role, and hands them out
 * through textures(). Each list is built once at class load from base file names, with the
 * directory set by whichever helper builds it. The list order is what BloodStainVariants indices
 * select, so reordering names changes which texture an existing index picks.
 */
package com.valtalia.wounded.stain;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Wounded-owned surface texture locations, grouped by role. */
public final class WoundedTextureCatalog {
    public enum Role {
        MICRO,
        DROPLET,
        PUDDLE,
        WALL_SPLASH,
        CEILING_SPLASH,
        BIG_SPLAT,
        DRIP_STRING
    }

    public static final List<ResourceLocation> MICRO = particle(
            "particle_01", "particle_02", "particle_03", "particle_04");

    public static final List<ResourceLocation> DROPLET = particle(
            "drop_03", "drop_04", "drop_05");

    public static final List<ResourceLocation> PUDDLE = particle(
            "puddle_05", "puddle_06", "puddle_07", "puddle_08");

    public static final List<ResourceLocation> WALL_SPLASH = particle(
            "wall_splash_01", "wall_splash_02", "wall_splash_03");

    public static final List<ResourceLocation> CEILING_SPLASH = particle(
            "ceiling_splash_01", "ceiling_splash_02", "ceiling_splash_03");

    public static final List<ResourceLocation> BIG_SPLAT = stain(
            "big_splat_01", "big_splat_02", "big_splat_03");

    public static final List<ResourceLocation> DRIP_STRING = reserved(
            "drip_string_01", "drip_string_02");

    private WoundedTextureCatalog() {
    }

    /**
     * An exhaustive switch with no default: adding a Role value fails to compile until a case is
     * added here.
     */
    public static List<ResourceLocation> textures(Role role) {
        return switch (role) {
            case MICRO -> MICRO;
            case DROPLET -> DROPLET;
            case PUDDLE -> PUDDLE;
            case WALL_SPLASH -> WALL_SPLASH;
            case CEILING_SPLASH -> CEILING_SPLASH;
            case BIG_SPLAT -> BIG_SPLAT;
            case DRIP_STRING -> DRIP_STRING;
        };
    }

    /**
     * particle, stain and reserved differ only in the directory prefix they pass to locations.
     */
    private static List<ResourceLocation> particle(String... names) {
        return locations("textures/particle/", names);
    }

    private static List<ResourceLocation> stain(String... names) {
        return locations("textures/stain/", names);
    }

    private static List<ResourceLocation> reserved(String... names) {
        return locations("textures/reserved/", names);
    }

    /**
     * Builds wounded:<directory><name>.png, so drop_03 becomes
     * wounded:textures/particle/drop_03.png; Stream.toList returns an unmodifiable list that keeps
     * the input order.
     */
    private static List<ResourceLocation> locations(String directory, String... names) {
        return Arrays.stream(names)
                .map(name -> ResourceLocation.fromNamespaceAndPath(
                        "wounded",
                        directory + name + ".png"))
                .toList();
    }
}
