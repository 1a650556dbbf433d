// Stand-in for Forge's mod loader (see README): the host's part. It finds the mod listed in
// META-INF/mods.toml, constructs its @Mod class with a mod bus current, registers its
// @Mod.EventBusSubscriber classes for this side, creates registry entries, loads its config files
// and, on the client, runs the client setup events. The mod is loaded once per JVM.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static Path gameDirectory;
    private static Object mod;

    private ModLoader() {
    }

    /** Loads the mod into the game folder as that side; later calls return the mod already loaded. */
    public static synchronized Object load(Path gameDir, Dist side) {
        if (mod != null) {
            return mod;
        }
        try {
            gameDirectory = gameDir;
            FMLEnvironment.dist = side;
            Minecraft client = side == Dist.CLIENT ? new Minecraft() : null;
            List<Class<?>> classes = modClasses();
            // Only the first @Mod class found is constructed, while Forge loads every mod it
            // finds.
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod class beside META-INF/mods.toml"));
            String modid = modClass.getAnnotation(Mod.class).value();
            if (!listedModIds().contains(modid)) {
                throw new IllegalStateException("mods.toml does not list mod " + modid);
            }
            EventBus modBus = new EventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            mod = modClass.getDeclaredConstructor().newInstance();
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // A subscriber that leaves modid empty is skipped here, while Forge uses the id of
                // the mod that holds the class.
                if (subscriber != null && subscriber.modid().equals(modid) && List.of(subscriber.value()).contains(side)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            // Only these two registries get a RegisterEvent here; Forge fires one for every
            // registry.
            modBus.post(new RegisterEvent(ForgeRegistries.PARTICLE_TYPES));
            modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
            reloadConfigs();
            if (client != null) {
                Language.load(modid);
                FMLClientSetupEvent setup = new FMLClientSetupEvent();
                modBus.post(setup);
                setup.runQueuedWork();
                modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
                modBus.post(new RegisterClientReloadListenersEvent(client.reloadListeners));
            }
            return mod;
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Could not load the mod", failure);
        }
    }

    /** Reads each registered config file again, as the game does when one changes on disk. */
    public static void reloadConfigs() {
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(configFile(config));
        }
    }

    public static Path configFile(ModConfig config) {
        return gameDirectory.resolve("config").resolve(config.fileName());
    }

    private static List<String> listedModIds() {
        try (Reader reader = new InputStreamReader(modsToml().openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.stream().map(entry -> entry.<String>get("modId")).toList();
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    private static URL modsToml() {
        URL url = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        return url;
    }

    /** Every class in the folder or jar that holds META-INF/mods.toml, loaded without running it. */
    private static List<Class<?>> modClasses() throws ReflectiveOperationException {
        try {
            URI uri = modsToml().toURI();
            Path root = uri.getScheme().equals("jar")
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                List<String> names = files.map(path -> root.relativize(path).toString())
                        .filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class"))
                        .map(name -> name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'))
                        .toList();
                ClassLoader loader = ModLoader.class.getClassLoader();
                List<Class<?>> classes = new ArrayList<>();
                for (String name : names) {
                    classes.add(Class.forName(name, false, loader));
                }
                return classes;
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        } catch (URISyntaxException failure) {
            throw new IllegalStateException(failure);
        }
    }
}
