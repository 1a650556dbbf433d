/*
 * Sets up the mod when Forge constructs it. It registers particles, sounds, the blood-stain
 * network and the common config, and on the client only it adds the config menu and the client
 * config file. It then hooks a login listener and the bleed event handler onto the game event bus.
 * When a player logs in, that listener sends them the server's gore mode setting.
 */
package com.valtalia.wounded;

import com.valtalia.wounded.client.WoundedClientNotice;
import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.config.WoundedConfigMenu;
import com.valtalia.wounded.event.BleedEventHandler;
import com.valtalia.wounded.registry.ModParticles;
import com.valtalia.wounded.registry.ModSounds;
import com.valtalia.wounded.stain.BloodStainNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Main Forge entry point for Wounded.
 */
@Mod(Wounded.MODID)
public final class Wounded {
    /** Unique Forge/config/resource namespace for the mod. */
    public static final String MODID = "wounded";

    /** Registers mod content and hooks into Forge's mod and game event buses. */
    public Wounded() {
        // Particles and sounds register on the mod-lifecycle bus, not the game bus used below, so
        // they have to be attached here during construction.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModParticles.register(modBus);
        ModSounds.register(modBus);
        BloodStainNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WoundedConfig.COMMON_SPEC, MODID + "-common.toml");
        // The nested supplier keeps client-only classes from loading on a dedicated server,
        // because the inner lambda only runs on the client side.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            WoundedConfigMenu.register();
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, WoundedClientNotice.CLIENT_SPEC, MODID + "-client.toml");
        });
        MinecraftForge.EVENT_BUS.addListener(Wounded::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.register(new BleedEventHandler());
    }

    /** Sends the server's current Gore Mode setting to the joining player. */
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern check skips any logged-in entity that is not a ServerPlayer, since the mode
        // packet needs one to send to.
        if (event.getEntity() instanceof ServerPlayer player) {
            BloodStainNetwork.sendModeStatus(player, WoundedConfig.goreMode());
        }
    }
}
