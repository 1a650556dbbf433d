/*
 * Checks what loading the mod as the client leaves behind: registered particle types and sounds,
 * the order of network messages, the client config file, the config-screen extension, particle
 * providers and reload listeners. It also checks the common file's default contents and how edited
 * values are read back. TestGame.load does the real load only once per run, and after each test
 * the common file is deleted and reloaded. Edits made by one test therefore never reach the next.
 */
package com.valtalia.wounded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.registry.ModParticles;
import com.valtalia.wounded.registry.ModSounds;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadAndSettingsTest {
    @BeforeEach
    void load() {
        TestGame.load();
    }

    @AfterEach
    void reset() {
        TestGame.resetSettings();
    }

    @Test
    void loadingRegistersContentChannelConfigsAndClientHooks() {
        List<String> types = new ArrayList<>();
        // assertEquals on lists compares order, so the thirteen ids must come out of the registry
        // in exactly this order.
        ForgeRegistries.PARTICLE_TYPES.entries().keySet().forEach(id -> types.add(id.toString()));
        assertEquals(List.of("wounded:blood", "wounded:blood_white", "wounded:blood_white_dark", "wounded:blood_green",
                "wounded:blood_creeper_linger", "wounded:blood_purple", "wounded:blood_blaze", "wounded:blood_micro",
                "wounded:blood_white_micro", "wounded:blood_white_dark_micro", "wounded:blood_green_micro",
                "wounded:blood_purple_micro", "wounded:blood_blaze_micro"), types);
        // assertSame requires the mod's holders and the registry to give back the very same
        // instances, not just equal ones.
        assertSame(ModParticles.BLOOD.get(), ForgeRegistries.PARTICLE_TYPES.get(ResourceLocation.parse("wounded:blood")));
        assertSame(ModSounds.BLOOD_SPLASH.get(), ForgeRegistries.SOUND_EVENTS.get(ResourceLocation.parse("wounded:blood_splash")));

        // Only the first channel is inspected, and its two message types must be registered in
        // this order.
        assertEquals(List.of("WoundedVisualEventPacket", "WoundedModeSyncPacket"), NetworkRegistry.CHANNELS.get(0)
                .messages().stream().map(message -> message.type().getSimpleName()).toList());
        assertTrue(Files.exists(TestGame.DIR.resolve("config").resolve("wounded-client.toml")));
        assertTrue(ModLoadingContext.get().extensions.containsKey(ConfigScreenHandler.ConfigScreenFactory.class));
        // 13 equals the number of particle ids listed above.
        assertEquals(13, Minecraft.m_91087_().f_91061_.providers.size());
        assertEquals(1, Minecraft.m_91087_().reloadListeners.size());
    }

    @Test
    void commonFileHoldsTheThirteenSettingsAtTheirDefaults() {
        // Both maps are TreeMaps, so a failed comparison lists keys in sorted order. The dotted
        // keys address values inside the bleeding, stains and sounds sections.
        Map<String, Object> expected = new TreeMap<>(Map.ofEntries(
                Map.entry("goreMode", true), Map.entry("bleeding.enableBleeding", true),
                Map.entry("bleeding.playersBleed", true), Map.entry("bleeding.hostileMobsBleed", true),
                Map.entry("bleeding.passiveMobsBleed", true), Map.entry("bleeding.bleedChance", 0.9),
                Map.entry("bleeding.particleCount", 12), Map.entry("stains.leaveBloodStains", true),
                Map.entry("stains.bloodStainsFadeOut", true), Map.entry("stains.bloodStainLifetime", 2400),
                Map.entry("stains.maxBloodStains", 128), Map.entry("sounds.enableBloodSounds", true),
                Map.entry("sounds.bloodSoundVolume", 0.2)));
        try (CommentedFileConfig file = CommentedFileConfig.of(TestGame.COMMON_CONFIG)) {
            file.load();
            Map<String, Object> actual = new TreeMap<>();
            // Only the expected keys are read. A key missing from the file comes back as null from
            // get and so fails the comparison.
            expected.keySet().forEach(key -> actual.put(key, file.get(key)));
            assertEquals(expected, actual);
            // valueMap holds top-level entries only: goreMode and the three sections make 4. Any
            // extra top-level key or section fails here.
            assertEquals(4, file.valueMap().size());
        }
    }

    @Test
    void anOutOfRangeValueFallsBackToItsDefaultAndAnEditedOneIsRead() throws Exception {
        // String.replace changes nothing if the exact default line is absent, so these edits
        // depend on the file being written as "name = value".
        String text = Files.readString(TestGame.COMMON_CONFIG)
                .replace("bleedChance = 0.9", "bleedChance = 1.5")
                .replace("particleCount = 12", "particleCount = 20")
                .replace("maxBloodStains = 128", "maxBloodStains = 0");
        Files.writeString(TestGame.COMMON_CONFIG, text);
        // The edited file is re-read here. The test expects 1.5 and 0 to be rejected and replaced
        // by their defaults, and 20 to be accepted.
        ModLoader.reloadConfigs();

        assertEquals(WoundedConfig.BLEED_CHANCE_DEFAULT, WoundedConfig.bleedChance());
        assertEquals(20, WoundedConfig.particleCount());
        assertEquals(WoundedConfig.MAX_BLOOD_STAINS_DEFAULT, WoundedConfig.maxBloodStains());
        // The rejected value is also written back as its default in the file itself, not only in
        // memory.
        assertTrue(Files.readString(TestGame.COMMON_CONFIG).contains("bleedChance = 0.9"));
    }
}
