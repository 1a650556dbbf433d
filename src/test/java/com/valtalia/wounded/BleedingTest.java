/*
 * Tests what one hit produces on a world already joined through JoinedWorld's server, player and
 * client: the WoundedVisualEventPacket messages queued on the player and the blood sounds recorded
 * by the server level. The cases cover the profile chosen for each entity, the effect of the
 * bleeding config switches, the per-entity sound cooldown, the direction flags of unarmed and
 * source-less hits, and the packet's wire format and argument checks. Assertions index events and
 * sounds from zero, so each test expects these lists to hold only its own output.
 */
package com.valtalia.wounded;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtalia.wounded.client.WoundedClientModeState;
import com.valtalia.wounded.client.WoundedClientNotice;
import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket;
import com.valtalia.wounded.stage2.WoundedVisualEventPacket.ProfileCategory;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class BleedingTest extends JoinedWorld {
    /**
     * Attacks with whatever item the player already holds; the direction and unarmed flags in the
     * events depend on it.
     */
    private LivingEntity strike(String id, float damage) {
        LivingEntity victim = (LivingEntity) server.spawn(id);
        player.attack(victim, damage);
        return victim;
    }

    /**
     * Keeps only visual events and drops any other message the player received, in the order they
     * were received.
     */
    private List<WoundedVisualEventPacket> events() {
        return player.received.stream().filter(WoundedVisualEventPacket.class::isInstance)
                .map(WoundedVisualEventPacket.class::cast).toList();
    }

    /**
     * Returns the level's own list rather than a copy, so clearing it, as
     * whichEntitiesBleedAndWithWhichColour does, empties what the server recorded.
     */
    private List<Level.PlayedSound> sounds() {
        return server.level.sounds;
    }

    @Test
    void aSwordHitOnAZombieReachesTheClientAsARedEventAndPlaysTheSound() {
        LivingEntity zombie = strike("minecraft:zombie", 6.0F);

        WoundedVisualEventPacket event = events().get(0);
        assertEquals(ProfileCategory.RED, event.profileCategory());
        assertEquals("MEDIUM", event.damageTier().name());
        assertTrue(event.hasAttackDirection() && !event.sourceLessFallback() && !event.unarmedMeleeHit());
        assertArrayEquals(new float[]{0.0F, 0.0F, 1.0F}, new float[]{event.dx(), event.dy(), event.dz()});
        assertTrue(event.goreMode() && !event.fatalHit());
        // A zombie's 20 health minus the 6 damage leaves 14, so the damage was applied in full
        // alongside the event.
        assertEquals(14.0F, zombie.m_21223_());

        Level.PlayedSound sound = sounds().get(0);
        assertEquals("wounded:blood_splash", sound.id().toString());
        // The expected volume is a float product, so it is compared within 1.0E-6 rather than
        // exactly.
        assertEquals(0.62F * 0.2F, sound.volume(), 1.0E-6);
        assertTrue(sound.pitch() >= 0.88F && sound.pitch() <= 1.04F);
    }

    @Test
    void aCreeperExplosionReachesTheClientAsALingerCloud() {
        Creeper creeper = (Creeper) server.spawn("minecraft:creeper");
        creeper.explode();
        creeper.setPowered(true);
        creeper.explode();

        WoundedVisualEventPacket normal = events().get(0);
        WoundedVisualEventPacket powered = events().get(1);
        assertEquals(ProfileCategory.CREEPER_LINGER, normal.profileCategory());
        assertFalse(normal.hasAttackDirection() || normal.sourceLessFallback() || normal.unarmedMeleeHit());
        assertEquals(64.15, normal.y(), 1.0E-9);
        assertEquals("MEDIUM", normal.damageTier().name());
        assertEquals(0.65F, normal.normalizedDamage());
        assertEquals("HIGH", powered.damageTier().name());
        assertEquals(1.0F, powered.normalizedDamage());
        assertTrue(sounds().isEmpty());
        assertEquals(Optional.of(true), WoundedClientModeState.serverMode());
    }

    @Test
    void loggingInSetsTheClientModeAndShowsTheNoticeOnceAndLoggingOutClearsIt() {
        // Leaving must clear the mode to empty. The notice flag is reset and gore mode is turned
        // off so that the next login has something to report.
        server.leave(player, client);
        assertEquals(Optional.empty(), WoundedClientModeState.serverMode());
        WoundedClientNotice.GORE_NOTICE_SHOWN.set(false);
        WoundedConfig.COMMON.goreMode.set(false);

        player = server.join(client, true);
        // Each join is followed by one client tick before the mode and chat are checked.
        client.tick();
        assertEquals(Optional.of(false), WoundedClientModeState.serverMode());
        assertEquals(List.of("Wounded: this server has Gore Mode off."), client.f_91074_.chat);
        assertTrue(WoundedClientNotice.GORE_NOTICE_SHOWN.get());

        server.leave(player, client);
        assertEquals(Optional.empty(), WoundedClientModeState.serverMode());
        // On the second login GORE_NOTICE_SHOWN is still set, so no notice is added to the chat.
        player = server.join(client, true);
        client.tick();
        assertEquals(List.of(), client.f_91074_.chat);
    }

    @Test
    void whichEntitiesBleedAndWithWhichColour() {
        // Each value is the profile category name, or "nothing" when no event is sent, plus "
        // sound" when a sound played. A LinkedHashMap keeps the listed order in a failure message;
        // map equality itself ignores order.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("minecraft:zombie", "RED sound");
        expected.put("minecraft:cow", "RED sound");
        expected.put("minecraft:villager", "RED sound");
        expected.put("minecraft:bat", "RED sound");
        expected.put("minecraft:squid", "RED sound");
        expected.put("minecraft:skeleton", "WHITE");
        expected.put("minecraft:wither_skeleton", "WHITE_DARK");
        expected.put("minecraft:slime", "GREEN");
        expected.put("minecraft:creeper", "GREEN sound");
        expected.put("minecraft:blaze", "BLAZE sound");
        expected.put("minecraft:enderman", "PURPLE sound");
        expected.put("minecraft:witch", "PURPLE sound");
        expected.put("alexsmobs:cockroach", "GREEN sound");
        expected.put("minecraft:iron_golem", "nothing");
        expected.put("minecraft:armor_stand", "nothing");
        Map<String, String> actual = new LinkedHashMap<>();
        for (String id : expected.keySet()) {
            // Both lists are cleared before every strike, so get(0) is the event of the entity
            // just hit.
            player.received.clear();
            sounds().clear();
            strike(id, 2.0F);
            String profile = events().isEmpty() ? "nothing" : events().get(0).profileCategory().name();
            actual.put(id, profile + (sounds().isEmpty() ? "" : " sound"));
        }
        assertEquals(expected, actual);
    }

    @Test
    void theBleedingSwitchesSilenceTheSoundButKeepTheColour() {
        // With hostile bleeding off, both the zombie and the cow still send an event (2), but only
        // the cow plays a sound (1). With bleeding off entirely the cow still sends an event (3)
        // with no sound. A bleed chance of 0 stops the event itself, so the count stays 3.
        WoundedConfig.COMMON.hostileMobsBleed.set(false);
        strike("minecraft:zombie", 2.0F);
        strike("minecraft:cow", 2.0F);
        assertEquals(2, events().size());
        assertEquals(1, sounds().size());

        WoundedConfig.COMMON.enableBleeding.set(false);
        strike("minecraft:cow", 2.0F);
        assertEquals(3, events().size());
        assertEquals(1, sounds().size());

        WoundedConfig.COMMON.bleedChance.set(0.0);
        strike("minecraft:cow", 2.0F);
        assertEquals(3, events().size());
    }

    @Test
    void theSoundWaitsSixTicksPerEntityUnlessTheHitIsFatal() {
        // The second attack on the same zombie falls inside its six-tick wait and plays nothing. A
        // new zombie has its own wait, so the count is 2.
        LivingEntity zombie = strike("minecraft:zombie", 2.0F);
        player.attack(zombie, 2.0F);
        strike("minecraft:zombie", 2.0F);
        assertEquals(2, sounds().size());

        ticks(6);
        // After six ticks the first zombie sounds again (3). The 20-damage hit that follows at
        // once still sounds (4) because it is fatal. It is the fifth attack, so its event sits at
        // index 4.
        player.attack(zombie, 2.0F);
        assertEquals(3, sounds().size());
        player.attack(zombie, 20.0F);
        assertEquals(4, sounds().size());
        assertEquals(0.95F * 0.2F, sounds().get(3).volume(), 1.0E-6);
        assertTrue(events().get(4).fatalHit());
    }

    @Test
    void unarmedAndSourcelessHitsCarryTheirDirectionFlags() {
        // The empty hand makes the first hit unarmed, with no direction and a zero vector. The
        // second zombie is hurt through a DamageSource built from nulls, which gives the
        // source-less fallback with dz of -1.
        player.setItemInHand(ItemStack.EMPTY);
        strike("minecraft:zombie", 2.0F);
        ((LivingEntity) server.spawn("minecraft:zombie")).hurt(new DamageSource(null, null, null), 2.0F);

        WoundedVisualEventPacket unarmed = events().get(0);
        WoundedVisualEventPacket fall = events().get(1);
        assertTrue(unarmed.unarmedMeleeHit() && !unarmed.hasAttackDirection());
        assertEquals(0.0F, unarmed.dx() * unarmed.dx() + unarmed.dy() * unarmed.dy() + unarmed.dz() * unarmed.dz());
        assertTrue(fall.sourceLessFallback() && !fall.hasAttackDirection());
        assertEquals(-1.0F, fall.dz(), 1.0E-6);
    }

    @Test
    void theVisualEventSurvivesTheWireAndRefusesMalformedValues() {
        // dx reads 0.6 because the direction (3, 0, 4) has length 5 and 3 / 5 = 0.6, so the
        // constructor normalises the direction. Encoding and then decoding must give an equal
        // event and consume every byte written.
        WoundedVisualEventPacket event = new WoundedVisualEventPacket(1.5, 64.0, -2.0, 3.0F, 0.0F, 4.0F, 0, 2, 1.4F,
                true, 0.5F, true, 99L, 12, true, 2400, true, true, false, false);
        assertEquals(0.6F, event.dx(), 1.0E-6);
        assertEquals(1.0F, event.normalizedDamage());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        WoundedVisualEventPacket.encode(event, buffer);
        assertEquals(event, WoundedVisualEventPacket.decode(buffer));
        assertEquals(0, buffer.readableBytes());

        // Each entry changes a valid baseline in one or two arguments: a NaN or 4.0E7 coordinate,
        // 7 or 3 in the first two int slots, 65, 19, a changed flag combination, an all-zero or
        // 1.0E30 direction, or, in the longer constructor, 1.5. Every one must throw
        // IllegalArgumentException.
        List<Runnable> malformed = List.of(
                () -> new WoundedVisualEventPacket(Double.NaN, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(4.0E7, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 7, 1, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 3, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 65, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 19, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, true, true, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 0, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, false, false, true),
                () -> new WoundedVisualEventPacket(0, 64, 0, 0, 0, 0, 6, 1, 0.5F, false, 1L, 12, true, 2400, true, false, false, true),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1.0E30F, 1.0E30F, 0, 0, 1, 0.5F, false, 1L, 12, true, 2400, true, true, false, false),
                () -> new WoundedVisualEventPacket(0, 64, 0, 1, 0, 0, 0, 1, 0.5F, true, 1.5F, false, 1L, 12, true, 2400, true, true, false, false));
        malformed.forEach(build -> assertThrows(IllegalArgumentException.class, build::run));
    }
}
