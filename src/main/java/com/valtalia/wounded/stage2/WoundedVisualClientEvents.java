/*
 * Connects the client side of the blood visuals to Forge's two event buses. On the MOD bus, client
 * setup installs the surface impact callback and the packet handler. That handler records the
 * server's gore mode, may show a notice and spawns effects in the current client level. A resource
 * reload resets the engine and clears stains. The nested RuntimeEvents class sits on the default
 * FORGE bus: it ticks the notice and engine once per client tick, drops server mode state on
 * logout, and clears effects when a level unloads with m_5776_ true.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.client.WoundedClientModeState;
import com.valtalia.wounded.client.WoundedClientNotice;
import com.valtalia.wounded.stain.BloodStainManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** MOD-bus lifecycle and FORGE-bus client reset/tick wiring. */
@Mod.EventBusSubscriber(modid = "wounded", value = Dist.CLIENT,
    bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WoundedVisualClientEvents {
    private WoundedVisualClientEvents() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Both installs run through enqueueWork, so they happen on the main thread rather than on
        // the parallel setup worker.
        event.enqueueWork(() -> {
            WoundedSurfaceImpactHandler.install(WoundedSurfaceManager::addCollisionSplat);
            WoundedVisualEventClientHandler.install(packet -> {
                WoundedClientModeState.setServerMode(packet.goreMode());
                WoundedClientNotice.maybeShow(packet.goreMode());
                // The level is read from the client when each packet is delivered; spawn itself
                // rejects null or mismatched levels.
                WoundedVisualEngine.spawn(Minecraft.m_91087_().f_91073_, packet);
            });
        });
    }

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast picks the single-method reload listener interface, so this lambda runs on every
        // resource reload.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> {
            WoundedVisualEngine.reset();
            BloodStainManager.getInstance().clear();
        });
    }

    /**
     * There is no bus argument here, so this nested class subscribes to the default FORGE bus, not
     * the MOD bus.
     */
    @Mod.EventBusSubscriber(modid = "wounded", value = Dist.CLIENT)
    public static final class RuntimeEvents {
        private RuntimeEvents() {
        }

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Work runs only in the END phase, so it runs once per client tick instead of twice.
            if (event.phase == TickEvent.Phase.END) {
                WoundedClientNotice.tick();
                WoundedVisualEngine.tick();
            }
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            WoundedClientModeState.clearServerMode();
            WoundedClientNotice.clearPending();
        }

        @SubscribeEvent
        public static void unload(LevelEvent.Unload event) {
            // Only unloads for which m_5776_ is true reset the engine and clear stains.
            if (event.getLevel().m_5776_()) {
                WoundedVisualEngine.reset();
                BloodStainManager.getInstance().clear();
            }
        }
    }
}
