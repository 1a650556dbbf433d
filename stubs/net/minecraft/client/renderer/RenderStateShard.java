// Stand-in for the game (see README): named pieces of render state.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderStateShard {
    protected static final RenderStateShard f_173066_ = new RenderStateShard("entity_translucent_shader", () -> { }, () -> { });
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency", () -> { }, () -> { });
    protected static final RenderStateShard f_110113_ = new RenderStateShard("depth_test_lequal", () -> { }, () -> { });
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", () -> { }, () -> { });
    protected static final RenderStateShard f_110158_ = new RenderStateShard("no_cull", () -> { }, () -> { });
    protected static final RenderStateShard f_110152_ = new RenderStateShard("lightmap", () -> { }, () -> { });
    protected static final RenderStateShard f_110154_ = new RenderStateShard("overlay", () -> { }, () -> { });
    protected static final RenderStateShard f_110125_ = new RenderStateShard("view_offset_z_layering", () -> { }, () -> { });

    protected final String name;

    /**
     * This stub ignores the setup and clear actions, which the game's shard keeps and runs around
     * each draw.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> { }, () -> { });
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }
    }
}
