package com.valtalia.wounded;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Loads the mod once per test run, as the client, into a fresh game folder. */
final class TestGame {
    /**
     * Under target, so a clean build removes it too.
     */
    static final Path DIR = Path.of("target", "test-game");
    static final Path COMMON_CONFIG = DIR.resolve("config").resolve("wounded-common.toml");
    private static boolean loaded;

    private TestGame() {
    }

    static Minecraft client() {
        load();
        return Minecraft.m_91087_();
    }

    static synchronized void load() {
        if (!loaded) {
            // Wiped before the first load so the config files are always written fresh with
            // defaults.
            delete(DIR);
            ModLoader.load(DIR, Dist.CLIENT);
            loaded = true;
        }
    }

    /** Puts every setting back to its default, as a missing file does. */
    static void resetSettings() {
        delete(COMMON_CONFIG);
        ModLoader.reloadConfigs();
    }

    static void delete(Path path) {
        if (!Files.exists(path)) {
            return;
        }
        try (Stream<Path> files = Files.walk(path)) {
            // Reverse order deletes children before their folder; Files.delete fails on a
            // non-empty folder.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException failure) {
            throw new IllegalStateException(failure);
        }
    }
}
