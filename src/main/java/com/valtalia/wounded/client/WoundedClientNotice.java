package com.valtalia.wounded.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tracks the one-time client notice shown after applying the server-defined mode.
 */
public final class WoundedClientNotice {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /** Internal flag used to show the setup notice once per client install. */
    public static final ForgeConfigSpec.BooleanValue GORE_NOTICE_SHOWN = BUILDER
            .comment("Internal flag: the first-use Wounded mode notice has been shown.")
            .define("goreNoticeShown", false);

    /** Config spec saved to {@code wounded-client.toml}. */
    public static final ForgeConfigSpec CLIENT_SPEC = BUILDER.build();

    /**
     * Null means nothing is queued; a later maybeShow call replaces an earlier queued mode rather
     * than stacking a second notice.
     */
    private static volatile Boolean pendingMode;

    /** Prevents instantiation because every method is static. */
    private WoundedClientNotice() {
    }

    /** Queues the server-defined mode for the one-time notice. */
    public static void maybeShow(boolean goreMode) {
        pendingMode = goreMode;
    }

    /** Displays a queued notice once the local player exists. */
    public static void tick() {
        // The field is read once into a local so a concurrent clear cannot change the mode between
        // the null check and the message choice.
        var mode = pendingMode;
        if (mode == null) return;
        // Once the flag is set, queued modes are dropped without showing anything, so the notice
        // appears at most once per client config file.
        if (GORE_NOTICE_SHOWN.get()) {
            pendingMode = null;
            return;
        }

        var minecraft = Minecraft.m_91087_();
        // Keep the notice queued until the player is available.
        if (minecraft.f_91074_ == null) return;

        // The false argument sends the message to chat rather than to the action bar.
        minecraft.f_91074_.m_5661_(Component.m_237115_(mode
                ? "notice.wounded.goreMode"
                : "notice.wounded.normalMode"), false);
        // The flag is saved before the queue is cleared, so the notice is not shown again after a
        // restart.
        GORE_NOTICE_SHOWN.set(true);
        CLIENT_SPEC.save();
        pendingMode = null;
    }

    /** Clears any queued notice. */
    public static void clearPending() {
        pendingMode = null;
    }
}
