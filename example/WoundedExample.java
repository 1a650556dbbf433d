// The example start (see README): loads the mod with the stand-in loader into the game folder run/
// as the client, prints what it registered, then joins the stand-in world and runs the hits given
// as arguments (or a fixed handful), printing what reached the player.
import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;
import com.valtalia.wounded.stain.BloodStain;
import com.valtalia.wounded.stain.BloodStainManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Command-line driver made only of static members; the private constructor below keeps it from
 * being created. Each hit runs against one integrated server and one client, and output is printed
 * as it arrives.
 */
public final class WoundedExample {
    /**
     * Each hit is namespace:path:damage with an optional fourth part. "explode" in the damage slot
     * detonates the spawned creeper. A fourth part of "fall" hurts the victim with a DamageSource
     * built from nulls, and "fist" attacks with an empty hand. Anything else attacks holding an
     * iron sword. This list is used only when no hit argument is given.
     */
    private static final List<String> DEFAULT_HITS = List.of("minecraft:zombie:6", "minecraft:skeleton:3",
            "minecraft:creeper:explode", "minecraft:iron_golem:5", "minecraft:cow:3:fist");

    private WoundedExample() {
    }

    /**
     * The order matters: the mod loads and its registrations print before any world exists.
     * Settings are saved through the config screen before the server is created, so every hit runs
     * with them. Each hit is followed by one tick. Particles are then ticked until none are left,
     * stains are drawn once, and the world is ticked past the stain lifetime.
     */
    public static void main(String[] args) {
        ModLoader.load(Path.of("run"), Dist.CLIENT);
        printRegistrations();

        // An argument without '=' is a hit, and one with '=' that does not start with "--" is a
        // config setting. "--particles=..." belongs to neither list. For example "particleCount=20
        // minecraft:zombie:4 --particles=minimal" gives one setting, one hit and the MINIMAL
        // particle status.
        List<String> hits = Arrays.stream(args).filter(arg -> !arg.contains("=")).toList();
        List<String> settings = Arrays.stream(args).filter(arg -> arg.contains("=") && !arg.startsWith("--")).toList();
        Minecraft client = Minecraft.m_91087_();
        // substring(12) drops the 12-character "--particles=" prefix. valueOf throws
        // IllegalArgumentException for a name that is not a ParticleStatus constant, so a misspelt
        // value stops the run before the server starts.
        Arrays.stream(args).filter(arg -> arg.startsWith("--particles=")).forEach(arg -> client.f_91066_.m_231929_()
                .set(ParticleStatus.valueOf(arg.substring(12).toUpperCase(Locale.ROOT))));
        if (!settings.isEmpty()) {
            editSettings(client, settings);
        }
        IntegratedServer server = new IntegratedServer(1L);
        System.out.println("Login:");
        ServerPlayer player = server.join(client, true);
        // One tick after joining lets the login traffic be handled. Offsets of zero then print
        // everything received since the start.
        tick(server, client);
        printNews(player, client, 0, 0, 0);
        for (String hit : hits.isEmpty() ? DEFAULT_HITS : hits) {
            System.out.println("Hit " + hit + ":");
            // The sizes are taken before the strike because the lists are never cleared. printNews
            // prints only the entries past these offsets, so without them every hit would print
            // the output of earlier hits again.
            int messages = player.received.size();
            int sounds = server.level.sounds.size();
            int chat = client.f_91074_.chat.size();
            strike(server, player, hit);
            tick(server, client);
            printNews(player, client, messages, sounds, chat);
        }

        int ticks = 0;
        // Ticks until the client's particle list is empty, counting the extra ticks. The stains
        // printed next therefore come from droplets that have all landed or died.
        while (!client.f_91061_.particles.isEmpty()) {
            tick(server, client);
            ticks++;
        }
        System.out.println("Particles spawned: " + client.f_91061_.added + ", all settled after " + ticks + " more ticks");
        // One frame is rendered so QUADS_DRAWN includes the stains counted below.
        client.renderFrame(0.0F);
        List<BloodStain> stains = stains(client);
        System.out.println("Stains: " + stains.size());
        // %06X prints the tint as six hex digits; for example a tint of 0x80161C prints as
        // #80161C.
        stains.forEach(stain -> System.out.printf("  %s, colour #%06X, on the %s face of %s%n", stain.family(),
                stain.tintColor(), stain.normal(), stain.supportPos()));
        System.out.println("Quads drawn: " + MultiBufferSource.BufferSource.QUADS_DRAWN);
        // The loop runs lifetime + 1 ticks, counting from 0 through the lifetime inclusive. A
        // lifetime of 100 gives 101 ticks, so stains that expire at their lifetime are gone when
        // counted.
        for (int tick = 0; tick <= WoundedConfig.bloodStainLifetime(); tick++) {
            tick(server, client);
        }
        System.out.println("Stains after " + WoundedConfig.bloodStainLifetime() + " ticks: " + stains(client).size());
    }

    /** Opens the config screen from the mod list, types each setting in, prints the screen and presses Save. */
    private static void editSettings(Minecraft client, List<String> settings) {
        Screen screen = client.openModConfig();
        for (String setting : settings) {
            // The name is the text before the first '=' and the value is everything after it. So
            // "a=b=c" types "b=c" into the widget found for a.
            String name = setting.substring(0, setting.indexOf('='));
            String value = setting.substring(setting.indexOf('=') + 1);
            // Widgets are found through the translation key of the label beside them. A name with
            // no matching widget gives a value that matches neither branch below, so that setting
            // is skipped silently.
            AbstractWidget widget = screen.widgetBeside("config.wounded." + name);
            if (widget instanceof EditBox field) {
                field.m_94144_(value);
            } else if (widget instanceof CycleButton<?> toggle && !String.valueOf(toggle.m_168883_()).equals(value)) {
                toggle.press();
            }
        }
        System.out.println("Config screen (texts drawn in red marked *):");
        StringBuilder line = new StringBuilder();
        // Starting far below any real y guarantees that the first text opens a new line.
        int lineY = -1000;
        // Texts are sorted by y, then x. A text joins the current line while it lies less than 14
        // pixels below that line's first text. Texts at y 40, 45 and 60 give two lines: 45 - 40 =
        // 5 stays on the first line, and 60 - 40 = 20 starts a new one.
        for (GuiGraphics.Text text : screen.draw().texts.stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x)).toList()) {
            if (text.y() - lineY >= 14) {
                // On the first break the buffer is still empty, so nothing is printed.
                System.out.print(line.isEmpty() ? "" : "  " + line + System.lineSeparator());
                line.setLength(0);
                lineY = text.y();
            }
            line.append(line.isEmpty() ? "" : " | ").append(text.color() == 0xFF8080 ? "*" : "").append(text.string());
        }
        // The last line is never closed by a later text, so it is printed here.
        System.out.println("  " + line);
        AbstractWidget save = screen.widgetBeside("config.wounded.save");
        System.out.println("Save button active: " + save.f_93623_);
        save.press();
        // The screen counts as closed once the client shows any other screen.
        System.out.println("Save pressed, screen closed: " + (client.screen != screen));
        try {
            System.out.println("wounded-common.toml now holds:");
            // Only lines containing " = " are printed, which skips blank lines and any line
            // without that separator.
            Files.readAllLines(Path.of("run", "config", "wounded-common.toml")).stream().filter(setting -> setting.contains(" = "))
                    .forEach(setting -> System.out.println("  " + setting.strip()));
        } catch (IOException failure) {
            // The IOException is rethrown unchecked so that main and editSettings need no throws
            // clause.
            throw new UncheckedIOException(failure);
        }
    }

    private static List<BloodStain> stains(Minecraft client) {
        List<BloodStain> stains = new ArrayList<>();
        // Uses the camera position of f_91063_.m_109153_(), a partial tick of 0 and a filter that
        // accepts every stain, so the list holds every stain visitVisible reports from there.
        BloodStainManager.getInstance().visitVisible(client.f_91063_.m_109153_().m_90583_(), 0.0F, stain -> true, stains::add);
        return stains;
    }

    private static void strike(IntegratedServer server, ServerPlayer player, String hit) {
        // A hit with fewer than three parts throws ArrayIndexOutOfBoundsException. "explode" on an
        // entity that is not a Creeper fails the cast. A damage part that is not a number makes
        // Float.parseFloat throw.
        String[] parts = hit.split(":");
        LivingEntity victim = (LivingEntity) server.spawn(parts[0] + ":" + parts[1]);
        if (parts[2].equals("explode")) {
            ((Creeper) victim).explode();
        } else if (parts.length > 3 && parts[3].equals("fall")) {
            // This path leaves the player's held item unchanged and involves no attacker.
            victim.hurt(new DamageSource(null, null, null), Float.parseFloat(parts[2]));
        } else {
            // The sword is equipped again for every armed hit, so an earlier "fist" hit does not
            // leave later hits unarmed.
            player.setItemInHand(parts.length > 3 && parts[3].equals("fist") ? ItemStack.EMPTY
                    : new ItemStack("minecraft:iron_sword"));
            player.attack(victim, Float.parseFloat(parts[2]));
        }
    }

    private static void tick(IntegratedServer server, Minecraft client) {
        server.tick();
        client.tick();
    }

    /**
     * Prints only the entries past the given offsets in the player's received list, the level's
     * sounds and the chat. A visual event is printed field by field; any other message uses its
     * toString. Empty received or sound slices print "nothing" or "none", while empty chat prints
     * no line.
     */
    private static void printNews(ServerPlayer player, Minecraft client, int messages, int sounds, int chat) {
        List<Object> received = player.received.subList(messages, player.received.size());
        for (Object message : received) {
            if (message instanceof WoundedVisualEventPacket event) {
                System.out.printf("  sent: %s event, tier %s, attack direction %s, fallback %s, unarmed %s, gore %s, fatal %s%n",
                        event.profileCategory(), event.damageTier(), event.hasAttackDirection(),
                        event.sourceLessFallback(), event.unarmedMeleeHit(), event.goreMode(), event.fatalHit());
            } else {
                System.out.println("  sent: " + message);
            }
        }
        if (received.isEmpty()) {
            System.out.println("  sent: nothing");
        }
        List<Level.PlayedSound> played = player.m_9236_().sounds.subList(sounds, player.m_9236_().sounds.size());
        played.forEach(sound -> System.out.printf("  sound: %s, volume %.3f, pitch %.3f%n", sound.id(), sound.volume(), sound.pitch()));
        if (played.isEmpty()) {
            System.out.println("  sound: none");
        }
        client.f_91074_.chat.subList(chat, client.f_91074_.chat.size()).forEach(line -> System.out.println("  chat: " + line));
    }

    private static void printRegistrations() {
        System.out.println("Particle types: " + ForgeRegistries.PARTICLE_TYPES.entries().keySet());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.entries().keySet());
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            // indexOf returns the first position of an equal message, so a message listed twice
            // prints the first index both times.
            channel.messages().forEach(message -> System.out.println("Channel " + channel.name() + " message "
                    + channel.messages().indexOf(message) + ": " + message.type().getSimpleName()));
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            System.out.println("Config " + ModLoader.configFile(config) + ":");
            // Prints every value of each registered config as its dotted path and its current
            // value.
            for (ForgeConfigSpec.ConfigValue<?> value : config.spec().values()) {
                System.out.println("  " + String.join(".", value.getPath()) + " = " + value.get());
            }
        }
    }
}
