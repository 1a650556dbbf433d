package com.valtalia.wounded.config;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/** Offers the Wounded config screen to the mod list's Config button. Client only. */
public final class WoundedConfigMenu {
    private WoundedConfigMenu() {
    }

    /**
     * Call on the client only. Each opening builds a new screen with the mod list as parent, so
     * leaving returns there.
     */
    public static void register() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) -> new WoundedConfigScreen(parent)));
    }
}
