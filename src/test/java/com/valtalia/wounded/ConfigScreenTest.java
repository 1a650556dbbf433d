/*
 * Drives the mod's config screen, which is opened fresh before each test; widgets are found by the
 * translation key drawn beside them. The tests check that typed values are saved to
 * TestGame.COMMON_CONFIG and used by the next hit, and how the numeric fields filter input. They
 * also cover invalid values, which turn red, name themselves in the footer and disable Save, and
 * the gore toggle, which is locked once a world is joined with false. After each test the client
 * leaves its world, m_91152_ is called with null and the settings are reset.
 */
package com.valtalia.wounded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalia.wounded.client.WoundedClientModeState;
import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private final Minecraft client = TestGame.client();
    private Screen screen;

    @BeforeEach
    void open() {
        screen = client.openModConfig();
    }

    @AfterEach
    void close() {
        client.leaveWorld();
        client.m_91152_(null);
        TestGame.resetSettings();
    }

    private EditBox field(String name) {
        return (EditBox) screen.widgetBeside("config.wounded." + name);
    }

    private GuiGraphics.Text drawn(String startOfText) {
        return screen.draw().texts.stream().filter(text -> text.string().startsWith(startOfText)).findFirst().orElseThrow();
    }

    private GuiGraphics.Text footerText() {
        // The footer is picked by its position: 56 - 17, that is 39 pixels above f_96544_.
        return screen.draw().texts.stream().filter(text -> text.y() == screen.f_96544_ - 56 + 17).findFirst().orElseThrow();
    }

    private String footer() {
        return footerText().string();
    }

    private AbstractWidget save() {
        return screen.widgetBeside("config.wounded.save");
    }

    @Test
    void aValueTypedAndSavedLandsInTheFileAndTheNextHitUsesIt() throws Exception {
        // Saving returns to the Mods screen and writes both values. A new server then uses the
        // count of 20. The event is read at index 1 because another message reaches the player
        // first.
        field("particleCount").m_94144_("20");
        field("bleedChance").m_94144_("1");
        save().press();

        assertEquals("Mods", client.screen.title().getString());
        String file = Files.readString(TestGame.COMMON_CONFIG);
        assertTrue(file.contains("particleCount = 20") && file.contains("bleedChance = 1.0"));
        IntegratedServer server = new IntegratedServer(2L);
        ServerPlayer player = server.join(client, true);
        player.setItemInHand(new ItemStack("minecraft:iron_sword"));
        player.attack((LivingEntity) server.spawn("minecraft:zombie"), 5.0F);
        assertEquals(20, ((WoundedVisualEventPacket) player.received.get(1)).particleCount());
    }

    @Test
    void numericFieldsTakeOnlyDigitsAndOneDotUpToTheirLength() {
        EditBox count = field("particleCount");
        EditBox chance = field("bleedChance");
        // Text the filter rejects leaves the previous value in place. "-5", "1a" and "1.5" each
        // keep "12", and "123" is refused because the count field holds at most two characters.
        // "0.5.1", "1,5" and "-0.1" each keep "0.9".
        List.of("-5", "1a", "1.5").forEach(count::m_94144_);
        assertEquals("12", count.m_94155_());
        count.m_94144_("123");
        assertEquals("12", count.m_94155_());
        List.of("0.5.1", "1,5", "-0.1").forEach(chance::m_94144_);
        assertEquals("0.9", chance.m_94155_());
        // A trailing dot is typed in and still allows saving, while a lone "." is accepted as text
        // but disables Save.
        chance.m_94144_("1.");
        assertEquals("1.", chance.m_94155_());
        assertTrue(save().f_93623_);
        chance.m_94144_(".");
        assertFalse(save().f_93623_);
    }

    @Test
    void invalidFieldsTurnRedNameThemselvesAndDisableSave() throws Exception {
        String before = Files.readString(TestGame.COMMON_CONFIG);
        // A bleed chance of 1.5 is rejected: its label and field turn 0xFF8080 while other labels
        // stay white, and the footer names it in red. Pressing the inactive Save must leave the
        // screen open and the file unchanged.
        field("bleedChance").m_94144_("1.5");
        assertEquals("Invalid value: Bleed Chance", footer());
        assertEquals(ChatFormatting.RED, ((MutableComponent) footerText().component()).style());
        assertEquals(0xFF8080, drawn("Bleed Chance").color());
        assertEquals(0xFF8080, field("bleedChance").textColor());
        assertEquals(0xFFFFFF, drawn("Particle Count").color());
        assertFalse(save().f_93623_);
        save().press();
        assertSame(screen, client.screen);
        assertEquals(before, Files.readString(TestGame.COMMON_CONFIG));

        // With a second field emptied the footer switches to the plural message. Once both fields
        // are valid, the hint and Save return. Cancel then goes back to Mods without writing.
        field("particleCount").m_94144_("");
        assertEquals("Several values are invalid", footer());
        field("bleedChance").m_94144_("0.25");
        field("particleCount").m_94144_("64");
        assertEquals("Changes are saved to wounded-common.toml", footer());
        assertTrue(save().f_93623_);
        screen.widgetBeside("gui.cancel").press();
        assertEquals("Mods", client.screen.title().getString());
        assertEquals(before, Files.readString(TestGame.COMMON_CONFIG));
    }

    @Test
    void onARemoteServerTheGoreToggleIsLockedAndTheServerModeShown() throws Exception {
        // A client with no joined world shows the toggle as applying to this world.
        assertEquals("Gore Mode applies to this world", drawn("Gore Mode ").string());
        IntegratedServer server = new IntegratedServer(2L);
        server.join(client, false);
        screen = client.openModConfig();
        CycleButton<?> gore = (CycleButton<?>) screen.widgetBeside("config.wounded.goreMode");
        // Pressing the locked toggle must leave it at true, and the server's mode is shown beside
        // it.
        gore.press();
        assertEquals(true, gore.m_168883_());
        assertEquals("Server Gore Mode: On", drawn("Server Gore Mode").string());

        // Saving still writes goreMode = false to the file. Clearing the server mode and reopening
        // the screen then shows that the server sets Gore Mode.
        WoundedConfig.COMMON.goreMode.set(false);
        save().press();
        assertTrue(Files.readString(TestGame.COMMON_CONFIG).contains("goreMode = false"));
        WoundedClientModeState.clearServerMode();
        screen = client.openModConfig();
        assertEquals("Gore Mode is set by the server", drawn("Gore Mode is").string());
    }
}
