// Stand-in for the game (see README): the one game client. Its host side joins and leaves worlds,
// ticks, draws frames, reloads resources and opens the mod list's config screen.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModLoadingContext;

public class Minecraft {
    private static final double VIEW_DISTANCE = 64.0D;
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    public Screen screen;
    public boolean paused;
    private ClientPacketListener connection;
    private boolean localServer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Entity m_91288_() {
        return f_91074_;
    }

    public boolean m_91104_() {
        return paused;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public boolean m_91091_() {
        return localServer;
    }

    /** Shows a screen at the game's usual scaled size; null shows none. */
    public void m_91152_(Screen next) {
        screen = next;
        // The old screen is not told it is removed, unlike in the game.
        if (next != null) {
            next.init(this, 427, 640);
        }
    }

    /** Host side: enters a world, on the local integrated server or on a remote one. */
    public void joinWorld(ClientLevel level, LocalPlayer player, boolean onLocalServer) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.connection = new ClientPacketListener();
        this.localServer = onLocalServer;
    }

    /** Host side: leaves the world as the game does. */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (f_91073_ != null) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        }
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
        localServer = false;
        f_91061_.clear();
    }

    /** Host side: one client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused && f_91073_ != null) {
            f_91073_.tickTime();
            f_91061_.tick();
        }
        if (screen != null) {
            screen.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host side: one frame, with the stages of drawing the level. */
    public void renderFrame(float partialTick) {
        if (f_91073_ == null) {
            return;
        }
        Vec3 camera = f_91063_.m_109153_().m_90583_();
        Frustum frustum = new Frustum(new AABB(camera.f_82479_, camera.f_82480_, camera.f_82481_,
                camera.f_82479_, camera.f_82480_, camera.f_82481_).m_82400_(VIEW_DISTANCE));
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            // Each stage gets a fresh identity PoseStack, unlike the game's, which carries the
            // camera rotation.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), partialTick,
                    f_91063_.m_109153_(), frustum));
        }
    }

    /** Host side: a resource reload runs every registered reload listener. */
    public void reloadResources() {
        // An empty resource manager; listeners find no resources, unlike in the game.
        ResourceManager resources = new ResourceManager() {
        };
        reloadListeners.forEach(listener -> listener.m_6213_(resources));
    }

    /** Host side: the mod list's Config button, showing the screen the mod offered. */
    public Screen openModConfig() {
        Screen modList = new Screen(Component.m_237113_("Mods")) {
        };
        m_91152_(modList);
        var factory = (ConfigScreenHandler.ConfigScreenFactory) ModLoadingContext.get().extensions
                .get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        m_91152_(factory.screenFunction().apply(this, modList));
        return screen;
    }
}
