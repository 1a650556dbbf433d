// The example start (see README): loads the mod with the stand-in loader into the game folder run/
// as the client, and prints what it registered.
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class WoundedExample {
    private WoundedExample() {
    }

    public static void main(String[] args) {
        ModLoader.load(Path.of("run"), Dist.CLIENT);
        System.out.println("Particle types: " + ForgeRegistries.PARTICLE_TYPES.entries().keySet());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.entries().keySet());
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            channel.messages().forEach(message -> System.out.println("Channel " + channel.name() + " message "
                    + channel.messages().indexOf(message) + ": " + message.type().getSimpleName()));
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            System.out.println("Config " + ModLoader.configFile(config) + ":");
            for (ForgeConfigSpec.ConfigValue<?> value : config.spec().values()) {
                System.out.println("  " + String.join(".", value.getPath()) + " = " + value.get());
            }
        }
    }
}
