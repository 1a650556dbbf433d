// Stand-in for the game (see README): the game's shared labels.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130653_ = Component.m_237115_("options.on");
    public static final Component f_130654_ = Component.m_237115_("options.off");
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");

    private CommonComponents() {
    }
}
