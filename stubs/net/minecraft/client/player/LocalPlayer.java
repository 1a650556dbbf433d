// Stand-in for the game (see README): the client's own player, with the chat lines it saw.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Host side: every chat line shown, as its text. */
    public final List<String> chat = new ArrayList<>();

    public LocalPlayer(ClientLevel level) {
        super(EntityType.PLAYER, level);
    }

    public void m_5661_(Component message, boolean actionBar) {
        // Action-bar text is dropped here; the game shows it above the hotbar.
        if (!actionBar) {
            chat.add(message.getString());
        }
    }
}
