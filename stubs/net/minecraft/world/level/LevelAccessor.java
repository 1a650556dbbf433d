// Stand-in for the game (see README): what a level event carries.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
