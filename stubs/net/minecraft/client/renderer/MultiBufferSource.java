// Stand-in for the game (see README): a renderer is not rebuilt here. The buffer source collects
// the vertices it receives per render type and, when that type is drawn, counts the quads drawn
// with its texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder buffer) {
        return new BufferSource(buffer);
    }

    record Vertex(Vector3f position, int[] rgba, float u, float v, int light, Vector3f normal) {
    }

    class BufferSource implements MultiBufferSource {
        /** Host side: quads drawn so far, by texture. */
        public static final Map<ResourceLocation, Integer> QUADS_DRAWN = new TreeMap<>();
        /** Host side: the vertices of the last draw. */
        public static final List<Vertex> LAST_DRAWN = new ArrayList<>();

        private final Map<RenderType, Collector> pending = new HashMap<>();

        /**
         * The buffer argument is ignored in this stub.
         */
        BufferSource(BufferBuilder buffer) {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, key -> new Collector());
        }

        public void m_109912_(RenderType type) {
            Collector collector = pending.remove(type);
            if (collector == null || collector.vertices.isEmpty()) {
                return;
            }
            // Ending a batch in this stub only counts vertices divided by four as quads for the
            // texture, so 8 vertices add 2, and keeps the vertices, where the game uploads and
            // draws them.
            QUADS_DRAWN.merge(type.texture(), collector.vertices.size() / 4, Integer::sum);
            LAST_DRAWN.clear();
            LAST_DRAWN.addAll(collector.vertices);
        }
    }

    final class Collector implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        private Vector3f position;
        private int[] rgba;
        private float u;
        private float v;
        private int light;
        private Vector3f normal;

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            position = pose.transformPosition(x, y, z, new Vector3f());
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            rgba = new int[]{red, green, blue, alpha};
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            // The overlay is dropped in this stub, while the game's vertex consumers record it
            // with the vertex.
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            this.light = light;
            return this;
        }

        @Override
        public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
            normal = matrix.transform(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(position, rgba, u, v, light, normal));
        }
    }
}
