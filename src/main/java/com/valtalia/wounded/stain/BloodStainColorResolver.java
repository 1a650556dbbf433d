/*
 * Maps a living entity to a stain color category and samples a packed 0xRRGGBB color from it, with
 * NO_COLOR (-1) meaning no stain. resolveCategory picks the category from entity class checks,
 * from substrings of the path of the entity's ResourceLocation key, and from a fixed table for the
 * alexsmobs namespace. resolvePackedColor and sampleProfileColor then turn a category or a network
 * profile into an int through EffectColorCategory.sampleColor. Only the BLAZE category draws on
 * the random source; the other categories and the wither skeleton shade return fixed values.
 */
package com.valtalia.wounded.stain;

import com.valtalia.wounded.stage2.WoundedVisualEventPacket;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Witch;

public final class BloodStainColorResolver {
    /**
     * Sentinel for no stain. pack() of channels within 0 to 255 yields at most 0xFFFFFF and is
     * never negative, so a real color cannot collide with -1.
     */
    public static final int NO_COLOR = -1;

    private static final String ALEXS_MOBS_NAMESPACE = "alexsmobs";
    private static final String MINECRAFT_NAMESPACE = "minecraft";
    private static final String CREEPER_PATH = "creeper";
    private static final String WITHER_SKELETON_PATH = "wither_skeleton";

    /**
     * Exact-path overrides, consulted only for keys in the alexsmobs namespace and only after
     * every fragment rule in resolveCategory has failed. An entry whose path already contains a
     * fragment is settled by that rule first; for example, enderiophage contains ender and becomes
     * PURPLE before this table is read.
     */
    private static final Map<String, EffectColorCategory> ALEXS_MOBS_OVERRIDES = Map.ofEntries(
            Map.entry("void_worm", EffectColorCategory.PURPLE),
            Map.entry("void_worm_part", EffectColorCategory.PURPLE),
            Map.entry("enderiophage", EffectColorCategory.PURPLE),
            Map.entry("mimicube", EffectColorCategory.PURPLE),
            Map.entry("spectre", EffectColorCategory.PURPLE),
            Map.entry("cockroach", EffectColorCategory.GREEN),
            Map.entry("fly", EffectColorCategory.GREEN),
            Map.entry("mosquito", EffectColorCategory.GREEN),
            Map.entry("centipede", EffectColorCategory.GREEN),
            Map.entry("leafcutter_ant", EffectColorCategory.GREEN),
            Map.entry("soul_vulture", EffectColorCategory.WHITE)
    );

    private BloodStainColorResolver() {
    }

    /**
     * Wither skeletons are tested before the category lookup because resolveCategory would
     * classify them as WHITE through the skeleton fragment; here they get the fixed darker shade
     * instead.
     */
    public static int resolvePackedColor(LivingEntity entity, RandomSource randomSource) {
        if (isWitherSkeleton(entity)) {
            return sampleWitherSkeletonColor(randomSource);
        }
        return resolveCategory(entity).sampleColor(randomSource);
    }

    public static int samplePackedColor(EffectColorCategory effectColorCategory, RandomSource randomSource) {
        return effectColorCategory.sampleColor(randomSource);
    }

    /**
     * Maps a network profile to a color. WHITE_DARK reuses the wither skeleton shade, and
     * CREEPER_LINGER yields NO_COLOR. As a switch expression with no default, a new profile
     * constant fails compilation until it is handled here.
     */
    public static int sampleProfileColor(WoundedVisualEventPacket.ProfileCategory profile, RandomSource randomSource) {
        return switch (profile) {
            case RED -> EffectColorCategory.RED.sampleColor(randomSource);
            case WHITE -> EffectColorCategory.WHITE.sampleColor(randomSource);
            case WHITE_DARK -> sampleWitherSkeletonColor(randomSource);
            case GREEN -> EffectColorCategory.GREEN.sampleColor(randomSource);
            case PURPLE -> EffectColorCategory.PURPLE.sampleColor(randomSource);
            case BLAZE -> EffectColorCategory.BLAZE.sampleColor(randomSource);
            case CREEPER_LINGER -> NO_COLOR;
        };
    }

    /**
     * True for every category except NONE. Wither skeletons (WHITE) and creepers (GREEN) can
     * therefore stain, while armor stands and golems cannot.
     */
    public static boolean canLeaveStain(LivingEntity entity) {
        return resolveCategory(entity) != EffectColorCategory.NONE;
    }

    public static boolean hasColor(int packedColor) {
        return packedColor != NO_COLOR;
    }

    public static boolean isWitherSkeleton(LivingEntity entity) {
        ResourceLocation entityKey = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        return isSpecificEntity(entityKey, MINECRAFT_NAMESPACE, WITHER_SKELETON_PATH);
    }

    public static boolean isCreeper(LivingEntity entity) {
        ResourceLocation entityKey = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        return isSpecificEntity(entityKey, MINECRAFT_NAMESPACE, CREEPER_PATH);
    }

    /**
     * Rules run top to bottom and the first match wins, so their order matters.
     * minecraft:iron_golem hits the NONE rule, a path like blaze_skeleton would be BLAZE rather
     * than WHITE, and minecraft:creeper is matched exactly before the broader fragment rules.
     * Fragment tests are plain substrings in any namespace, so a path such as bonemeal_beast would
     * match bone. Anything unmatched falls through to RED, including a null key with no matching
     * class.
     */
    public static EffectColorCategory resolveCategory(LivingEntity entity) {
        ResourceLocation entityKey = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (entity instanceof ArmorStand
                || entity instanceof AbstractGolem
                || matchesAnyPath(entityKey, "armor_stand", "golem", "construct")) {
            return EffectColorCategory.NONE;
        }

        if (entity instanceof Blaze || matchesAnyPath(entityKey, "blaze")) {
            return EffectColorCategory.BLAZE;
        }

        if (isSpecificEntity(entityKey, MINECRAFT_NAMESPACE, CREEPER_PATH)) {
            return EffectColorCategory.GREEN;
        }

        if (entity instanceof AbstractSkeleton || matchesAnyPath(entityKey, "skeleton", "skull", "bone")) {
            return EffectColorCategory.WHITE;
        }

        if (entity instanceof Slime || matchesAnyPath(entityKey, "slime", "goo", "ooze", "gel")) {
            return EffectColorCategory.GREEN;
        }

        if (entity instanceof Witch || matchesAnyPath(entityKey, "witch", "enderman", "ender", "shulker", "arcane", "mystic", "vex")) {
            return EffectColorCategory.PURPLE;
        }

        EffectColorCategory alexsMobsOverride = resolveAlexsMobsOverride(entityKey);
        if (alexsMobsOverride != null) {
            return alexsMobsOverride;
        }

        return EffectColorCategory.RED;
    }

    /**
     * Returns null rather than NONE when there is no override, so the caller falls back to RED.
     * Unknown alexsmobs paths also get null from the map.
     */
    private static EffectColorCategory resolveAlexsMobsOverride(ResourceLocation entityKey) {
        if (entityKey == null) {
            return null;
        }
        if (!ALEXS_MOBS_NAMESPACE.equals(entityKey.m_135827_())) {
            return null;
        }
        return ALEXS_MOBS_OVERRIDES.get(entityKey.m_135815_());
    }

    /**
     * Case-sensitive substring search over the path; a null key never matches.
     */
    private static boolean matchesAnyPath(ResourceLocation entityKey, String... fragments) {
        if (entityKey == null) {
            return false;
        }
        String path = entityKey.m_135815_();
        for (String fragment : fragments) {
            if (path.contains(fragment)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSpecificEntity(ResourceLocation entityKey, String namespace, String path) {
        return entityKey != null
                && namespace.equals(entityKey.m_135827_())
                && path.equals(entityKey.m_135815_());
    }

    /**
     * Ignores the random source; every call returns the same packed color.
     */
    private static int sampleWitherSkeletonColor(RandomSource randomSource) {
        return EffectColorCategory.pack(25, 28, 32);
    }

    /**
     * Each constant holds a fixed packed color, which the default sampleColor returns. NONE and
     * BLAZE pass NO_COLOR to the constructor and override sampleColor instead.
     */
    public enum EffectColorCategory {
        RED(pack(128, 22, 28)),
        WHITE(pack(170, 164, 152)),
        GREEN(pack(60, 90, 46)),
        PURPLE(pack(82, 54, 104)),
        NONE(NO_COLOR) {
            @Override
            int sampleColor(RandomSource randomSource) {
                return NO_COLOR;
            }
        },
        BLAZE(NO_COLOR) {
            @Override
            int sampleColor(RandomSource randomSource) {
                // Each channel is a base plus a random offset below the given bound. Red ranges
                // from 184 to 204, green from 92 to 126 and blue from 20 to 34, so blaze stains
                // vary slightly from one to the next.
                int red = 184 + randomSource.m_188503_(21);
                int green = 92 + randomSource.m_188503_(35);
                int blue = 20 + randomSource.m_188503_(15);
                return pack(red, green, blue);
            }
        };

        private final int packedColor;

        EffectColorCategory(int packedColor) {
            this.packedColor = packedColor;
        }

        int sampleColor(RandomSource randomSource) {
            return packedColor;
        }

        /**
         * Packs channels as 0xRRGGBB with no masking, so inputs must stay within 0 to 255 or they
         * bleed into the neighbouring channel. For example, pack(128, 22, 28) is 0x80161C.
         */
        static int pack(int red, int green, int blue) {
            return red << 16 | green << 8 | blue;
        }
    }
}
