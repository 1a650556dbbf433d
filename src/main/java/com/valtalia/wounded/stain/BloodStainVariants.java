/*
 * Resolves stain texture variants for a SurfaceFamily through the catalog list of that family's
 * role, so counts, random picks and texture lookups all read the same list.
 */
package com.valtalia.wounded.stain;

import com.valtalia.wounded.stage2.SurfaceFamily;

import java.util.SplittableRandom;

import net.minecraft.resources.ResourceLocation;

/** Maps texture-variant indices onto the per-family texture catalog. */
public final class BloodStainVariants {
    private BloodStainVariants() {
    }

    public static int count(SurfaceFamily family) {
        return WoundedTextureCatalog.textures(family.role()).size();
    }

    public static int indexFor(SurfaceFamily family, long seed) {
        // The result is deterministic per seed after mixing in a constant; an empty list makes
        // nextInt throw.
        return new SplittableRandom(seed ^ 0xBB67AE8584CAA73BL).nextInt(count(family));
    }

    public static int normalizeIndex(SurfaceFamily family, int variantIndex) {
        // Wraps any index into range: with 3 textures, 4 maps to 1 and -1 maps to 2.
        return Math.floorMod(variantIndex, count(family));
    }

    public static ResourceLocation texture(SurfaceFamily family, int variantIndex) {
        return WoundedTextureCatalog.textures(family.role())
                .get(normalizeIndex(family, variantIndex));
    }
}
