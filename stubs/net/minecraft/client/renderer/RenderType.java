// Stand-in for the game (see README): a render type, made from render state shards.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final CompositeState state;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        // This constructor ignores every argument but the name and holds no state, so texture()
        // gives null.
        this(name, null);
    }

    private RenderType(String name, CompositeState state) {
        super(name, () -> { }, () -> { });
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state);
    }

    /** Host side: the texture this type draws with, or null. */
    public ResourceLocation texture() {
        if (state != null) {
            for (RenderStateShard shard : state.shards) {
                if (shard instanceof TextureStateShard texture) return texture.texture();
            }
        }
        return null;
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = List.copyOf(shards);
        }

        public static Builder m_110628_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Each setter appends in this stub, so setting one kind twice keeps both and texture()
             * finds the first texture, whereas the game's builder keeps one shard per kind, the
             * last one set.
             */
            private Builder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public Builder m_173292_(RenderStateShard shader) {
                return add(shader);
            }

            public Builder m_173290_(RenderStateShard texture) {
                return add(texture);
            }

            public Builder m_110685_(RenderStateShard transparency) {
                return add(transparency);
            }

            public Builder m_110663_(RenderStateShard depthTest) {
                return add(depthTest);
            }

            public Builder m_110687_(RenderStateShard writeMask) {
                return add(writeMask);
            }

            public Builder m_110661_(RenderStateShard cull) {
                return add(cull);
            }

            public Builder m_110671_(RenderStateShard lightmap) {
                return add(lightmap);
            }

            public Builder m_110677_(RenderStateShard overlay) {
                return add(overlay);
            }

            public Builder m_110675_(RenderStateShard layering) {
                return add(layering);
            }

            /**
             * The outline flag is ignored in this stub, while the game uses it to choose the
             * state's outline property.
             */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(shards);
            }
        }
    }
}
