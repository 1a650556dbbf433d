// Stand-in for the game (see README): the camera, at the eyes of the camera entity.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double EYE_FRACTION = 0.9D;

    /**
     * Follows the entity live, not a position set up per frame.
     */
    public Vec3 m_90583_() {
        Entity entity = Minecraft.m_91087_().m_91288_();
        return entity == null ? Vec3.f_82478_
                : new Vec3(entity.m_20185_(), entity.m_20227_(EYE_FRACTION), entity.m_20189_());
    }
}
