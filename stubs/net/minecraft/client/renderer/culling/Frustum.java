// Stand-in for the game (see README): what the camera sees, held as its view box.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final AABB view;

    public Frustum(AABB view) {
        this.view = view;
    }

    public boolean m_113029_(AABB box) {
        return view.intersects(box);
    }
}
