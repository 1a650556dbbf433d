// Stand-in for the game (see README): the overlay texture's coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No overlay: u 0, v 10, packed as v << 16 | u. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
