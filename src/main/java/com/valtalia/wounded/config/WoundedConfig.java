/*
 * Defines the common gameplay config through one shared builder. Common's constructor defines
 * every value, grouped into bleeding, stains and sounds sections, and COMMON_SPEC is then built
 * from that same builder. The static getters read the current values. snapshot copies all thirteen
 * into an immutable Settings record, and save writes a Settings back and persists the file once.
 * Each range is enforced by defineInRange using the MIN, MAX and DEFAULT constants declared here.
 */
package com.valtalia.wounded.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Central Forge config facade. */
public final class WoundedConfig {
    /**
     * This field must be declared above COMMON and COMMON_SPEC, because static fields initialize
     * in textual order and both of them use this builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final double BLEED_CHANCE_MIN = 0.0;
    public static final double BLEED_CHANCE_MAX = 1.0;
    public static final double BLEED_CHANCE_DEFAULT = 0.9;

    public static final int PARTICLE_COUNT_MIN = 1;
    public static final int PARTICLE_COUNT_MAX = 64;
    public static final int PARTICLE_COUNT_DEFAULT = 12;

    /**
     * Lifetimes are in game ticks at 20 per second, so this minimum is one second.
     */
    public static final int BLOOD_STAIN_LIFETIME_MIN = 20;
    /**
     * 20 × 60 × 60 = 72000 ticks, which is one hour.
     */
    public static final int BLOOD_STAIN_LIFETIME_MAX = 20 * 60 * 60;
    /**
     * 20 × 60 × 2 = 2400 ticks, which is two minutes.
     */
    public static final int BLOOD_STAIN_LIFETIME_DEFAULT = 20 * 60 * 2;

    public static final int MAX_BLOOD_STAINS_MIN = 1;
    public static final int MAX_BLOOD_STAINS_MAX = 2048;
    public static final int MAX_BLOOD_STAINS_DEFAULT = 128;

    /**
     * Gore mode defaults to on, and this value is what the login listener sends to each player.
     */
    public static final boolean GORE_MODE_DEFAULT = true;
    public static final double BLOOD_SOUND_VOLUME_MIN = 0.0;
    public static final double BLOOD_SOUND_VOLUME_MAX = 1.0;
    public static final double BLOOD_SOUND_VOLUME_DEFAULT = 0.2;

    /**
     * COMMON must be constructed before the spec is built, because build() only covers values
     * already defined on the builder. A spec built first would not contain them.
     */
    public static final Common COMMON = new Common(BUILDER);
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    /** Prevents instantiation because every method is static. */
    private WoundedConfig() {
    }

    /** Returns whether any bleed effect may trigger. */
    public static boolean enableBleeding() {
        return COMMON.enableBleeding.get();
    }

    /** Returns whether player damage can create bleed effects. */
    public static boolean playersBleed() {
        return COMMON.playersBleed.get();
    }

    /** Returns whether hostile mobs can create bleed effects. */
    public static boolean hostileMobsBleed() {
        return COMMON.hostileMobsBleed.get();
    }

    /** Returns whether passive and ambient mobs can create bleed effects. */
    public static boolean passiveMobsBleed() {
        return COMMON.passiveMobsBleed.get();
    }

    /** Returns whether damage-responsive Gore Mode visuals are enabled by default. */
    public static boolean goreMode() {
        return COMMON.goreMode.get();
    }

    /** Returns the configured probability that a qualifying event creates blood. */
    public static double bleedChance() {
        // The value always lies between 0.0 and 1.0 because of the range given to defineInRange
        // below.
        return COMMON.bleedChance.get();
    }

    /** Returns the number of particles emitted for each successful bleed event. */
    public static int particleCount() {
        return COMMON.particleCount.get();
    }

    /** Returns whether bleed events may create persistent floor decals. */
    public static boolean leaveBloodStains() {
        return COMMON.leaveBloodStains.get();
    }

    /** Returns whether blood stains should fade near the end of their lifetime. */
    public static boolean bloodStainsFadeOut() {
        return COMMON.bloodStainsFadeOut.get();
    }

    /** Returns how many ticks a blood stain remains before expiring. */
    public static int bloodStainLifetime() {
        return COMMON.bloodStainLifetime.get();
    }

    /** Returns the maximum number of tracked blood stains. */
    public static int maxBloodStains() {
        return COMMON.maxBloodStains.get();
    }

    /** Returns whether blood splash sounds are enabled. */
    public static boolean enableBloodSounds() {
        return COMMON.enableBloodSounds.get();
    }

    /** Returns the blood splash sound volume multiplier. */
    public static double bloodSoundVolume() {
        return COMMON.bloodSoundVolume.get();
    }

    /** Returns an immutable copy of all editable settings. */
    public static Settings snapshot() {
        // The Settings constructor is positional, so the argument order must match the record's
        // component order exactly. Swapping two booleans or two ints would still compile but
        // silently mix up settings.
        return new Settings(
                goreMode(), enableBleeding(), playersBleed(), hostileMobsBleed(), passiveMobsBleed(),
                bleedChance(), particleCount(), leaveBloodStains(), bloodStainsFadeOut(), bloodStainLifetime(),
                maxBloodStains(), enableBloodSounds(), bloodSoundVolume());
    }

    /** Persists the given values to the Forge config file. */
    public static void save(Settings settings) {
        // Each set only changes the in-memory value, and nothing reaches the file until
        // COMMON_SPEC.save() runs after every field is assigned.
        COMMON.goreMode.set(settings.goreMode());
        COMMON.enableBleeding.set(settings.enableBleeding());
        COMMON.playersBleed.set(settings.playersBleed());
        COMMON.hostileMobsBleed.set(settings.hostileMobsBleed());
        COMMON.passiveMobsBleed.set(settings.passiveMobsBleed());
        COMMON.bleedChance.set(settings.bleedChance());
        COMMON.particleCount.set(settings.particleCount());
        COMMON.leaveBloodStains.set(settings.leaveBloodStains());
        COMMON.bloodStainsFadeOut.set(settings.bloodStainsFadeOut());
        COMMON.bloodStainLifetime.set(settings.bloodStainLifetime());
        COMMON.maxBloodStains.set(settings.maxBloodStains());
        COMMON.enableBloodSounds.set(settings.enableBloodSounds());
        COMMON.bloodSoundVolume.set(settings.bloodSoundVolume());
        // The file is written once for the whole batch instead of after each setter.
        COMMON_SPEC.save();
    }

    /** Forge common-config definitions and bounded values for the mod's gameplay options. */
    public static final class Common {
        /**
         * Each field is assigned exactly once in the constructor below, and its get/set reads or
         * changes the live config value.
         */
        public final ForgeConfigSpec.BooleanValue enableBleeding;
        public final ForgeConfigSpec.BooleanValue playersBleed;
        public final ForgeConfigSpec.BooleanValue hostileMobsBleed;
        public final ForgeConfigSpec.BooleanValue passiveMobsBleed;
        public final ForgeConfigSpec.BooleanValue goreMode;
        public final ForgeConfigSpec.DoubleValue bleedChance;
        public final ForgeConfigSpec.IntValue particleCount;

        public final ForgeConfigSpec.BooleanValue leaveBloodStains;
        public final ForgeConfigSpec.BooleanValue bloodStainsFadeOut;
        public final ForgeConfigSpec.IntValue bloodStainLifetime;
        public final ForgeConfigSpec.IntValue maxBloodStains;

        public final ForgeConfigSpec.BooleanValue enableBloodSounds;
        public final ForgeConfigSpec.DoubleValue bloodSoundVolume;

        /** Creates all common-config values using translated Config Menu labels and comments. */
        private Common(ForgeConfigSpec.Builder builder) {
            // This value is defined before any push, so it sits at the top level of the file,
            // while the rest nest under section tables such as bleeding.enableBleeding.
            goreMode = builder
                    .comment("If true, damage-responsive Gore Mode visuals are enabled by default.")
                    .translation("config.wounded.goreMode")
                    .define("goreMode", GORE_MODE_DEFAULT);

            // Each push must be matched by a pop, or every key defined afterwards would nest under
            // this section.
            builder.push("bleeding");
            enableBleeding = builder
                    .comment("Master switch for all Wounded bleed effects.")
                    .translation("config.wounded.enableBleeding")
                    .define("enableBleeding", true);

            playersBleed = builder
                    .comment("If true, players can produce blood particles when damaged.")
                    .translation("config.wounded.playersBleed")
                    .define("playersBleed", true);

            hostileMobsBleed = builder
                    .comment("If true, hostile mobs can bleed.")
                    .translation("config.wounded.hostileMobsBleed")
                    .define("hostileMobsBleed", true);

            passiveMobsBleed = builder
                    .comment("If true, passive and ambient mobs can bleed.")
                    .translation("config.wounded.passiveMobsBleed")
                    .define("passiveMobsBleed", true);

            // The translation key supplies the label shown for this value in the config screen.
            bleedChance = builder
                    .comment("Chance from 0.0 to 1.0 that a qualifying damage event creates blood particles.")
                    .translation("config.wounded.bleedChance")
                    .defineInRange("bleedChance", BLEED_CHANCE_DEFAULT, BLEED_CHANCE_MIN, BLEED_CHANCE_MAX);

            // The count is bounded to 1–64, so a successful bleed always emits at least one
            // particle.
            particleCount = builder
                    .comment("How many blood particles spawn per successful bleed event.")
                    .translation("config.wounded.particleCount")
                    .defineInRange("particleCount", PARTICLE_COUNT_DEFAULT, PARTICLE_COUNT_MIN, PARTICLE_COUNT_MAX);
            // Returns to the root before the stains section is opened, so stains is not nested
            // inside bleeding.
            builder.pop();

            builder.push("stains");
            leaveBloodStains = builder
                    .comment("If true, successful bleed events can leave flat blood stains on nearby floors.")
                    .translation("config.wounded.leaveBloodStains")
                    .define("leaveBloodStains", true);

            bloodStainsFadeOut = builder
                    .comment("If true, blood stains will fade near the end of their lifetime.")
                    .translation("config.wounded.bloodStainsFadeOut")
                    .define("bloodStainsFadeOut", true);

            bloodStainLifetime = builder
                    .comment("Lifetime in ticks for a blood stain before it is removed.")
                    .translation("config.wounded.bloodStainLifetime")
                    .defineInRange("bloodStainLifetime", BLOOD_STAIN_LIFETIME_DEFAULT, BLOOD_STAIN_LIFETIME_MIN, BLOOD_STAIN_LIFETIME_MAX);

            // The cap is bounded to 1–2048 and defaults to 128.
            maxBloodStains = builder
                    .comment("Maximum number of blood stains tracked at once. Oldest stains are removed first.")
                    .translation("config.wounded.maxBloodStains")
                    .defineInRange("maxBloodStains", MAX_BLOOD_STAINS_DEFAULT, MAX_BLOOD_STAINS_MIN, MAX_BLOOD_STAINS_MAX);
            // Closes the stains section, so the sounds section opens at the root.
            builder.pop();

            builder.push("sounds");
            enableBloodSounds = builder
                    .comment("If true, successful bleed events can play a blood splash sound.")
                    .translation("config.wounded.enableBloodSounds")
                    .define("enableBloodSounds", true);

            // The volume multiplier is bounded to 0.0–1.0, so 0.0 is silent while sounds are still
            // enabled.
            bloodSoundVolume = builder
                    .comment("Volume multiplier from 0.0 to 1.0 for blood splash sounds.")
                    .translation("config.wounded.bloodSoundVolume")
                    .defineInRange("bloodSoundVolume", BLOOD_SOUND_VOLUME_DEFAULT, BLOOD_SOUND_VOLUME_MIN, BLOOD_SOUND_VOLUME_MAX);
            // This final pop leaves the builder back at the root before COMMON_SPEC is built from
            // it.
            builder.pop();
        }
    }

    /** Immutable editable snapshot kept separate from Forge config value objects. */
    public record Settings(
            boolean goreMode,
            boolean enableBleeding,
            boolean playersBleed,
            boolean hostileMobsBleed,
            boolean passiveMobsBleed,
            double bleedChance,
            int particleCount,
            boolean leaveBloodStains,
            boolean bloodStainsFadeOut,
            int bloodStainLifetime,
            int maxBloodStains,
            boolean enableBloodSounds,
            double bloodSoundVolume
    ) {
    }
}
