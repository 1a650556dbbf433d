/*
 * Gives each test a joined world and a held iron sword and takes it down afterwards. Before each
 * test it sets the bleed chance to 1.0, builds an IntegratedServer with 5L and joins the shared
 * client to it. After each test it leaves and restores default settings. Tests advance time only
 * through ticks.
 */
package com.valtalia.wounded;

import com.valtalia.wounded.config.WoundedConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Tests that play in the stand-in world: the player holds a sword and every bleed roll passes. */
abstract class JoinedWorld {
    /**
     * TestGame.client() loads the mod on first use, so this field's initialiser makes sure the mod
     * is loaded before any world is built.
     */
    protected final Minecraft client = TestGame.client();
    protected IntegratedServer server;
    protected ServerPlayer player;

    @BeforeEach
    void joinWorld() {
        // This is set before the server exists. leaveWorld undoes it through
        // TestGame.resetSettings, which deletes the common file and reloads the configs.
        WoundedConfig.COMMON.bleedChance.set(1.0);
        server = new IntegratedServer(5L);
        join();
    }

    @AfterEach
    void leaveWorld() {
        server.leave(player, client);
        TestGame.resetSettings();
    }

    protected void join() {
        player = server.join(client, true);
        player.setItemInHand(new ItemStack("minecraft:iron_sword"));
    }

    /**
     * Each round is one server tick followed by one client tick. A count of zero or less ticks
     * nothing.
     */
    protected void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            client.tick();
        }
    }
}
