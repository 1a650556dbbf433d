/*
 * Draws client-side blood stains as textured quads on block faces, and drives the stain manager
 * from client ticks. At the end of each tick it syncs the manager's dimension and advances the
 * manager. At the translucent-blocks render stage, the manager's visible stains are filtered and
 * sorted into batches, one per surface family and texture variant. Each non-empty batch is then
 * emitted through one shared buffer source using its own render type. The batches are static
 * arrays reused every frame: queue fills them and a finally block empties them, so their contents
 * only ever belong to the frame being drawn.
 */
package com.valtalia.wounded.stain;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.valtalia.wounded.stage2.SurfaceFamily;
import com.valtalia.wounded.stage2.SurfaceGeometry;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wounded", value = Dist.CLIENT)
public final class BloodStainRenderer {
    /**
     * Indexed as [family ordinal][variant index]; built once at class load, so every texture's
     * render type exists before the first frame and no batch is allocated per frame.
     */
    private static final Batch[][] BATCHES = createBatches();
    /**
     * One buffer source shared by every batch and every frame; its builder is created with 1024
     * times the value m_86020_ returns for the vertex format.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(
            new BufferBuilder(1024 * DefaultVertexFormat.f_85812_.m_86020_())
    );

    private BloodStainRenderer() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase acts, so the manager updates once per client tick.
        if (event.phase == TickEvent.Phase.END) {
            Minecraft minecraft = Minecraft.m_91087_();
            BloodStainManager manager = BloodStainManager.getInstance();
            // With no level loaded, all stains are dropped so none carry over into the next world.
            if (minecraft.f_91073_ == null) {
                manager.clear();
            } else {
                manager.setDimension(minecraft.f_91073_.m_46472_().m_135782_());
                // The dimension is synced every tick, but stains advance only while m_91104_
                // returns false.
                if (!minecraft.m_91104_()) {
                    manager.tick(minecraft.f_91073_);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Stains are drawn only at this stage, after translucent blocks; every other stage returns
        // at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        BloodStainManager manager = BloodStainManager.getInstance();
        if (level == null) {
            return;
        }
        // The dimension is synced here too, so a frame rendered before the next tick still uses
        // the current level's dimension.
        manager.setDimension(level.m_46472_().m_135782_());
        if (manager.isEmpty()) {
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        // Filters run from cheap to costly: the m_46805_ check on the light position, the
        // back-face dot product, then the frustum test against the stain bounds. Each stain that
        // passes all three is handed to queue, and a zero result skips all pose and buffer work.
        int visible = manager.visitVisible(
                camera,
                event.getPartialTick(),
                stain -> level.m_46805_(stain.lightPos())
                        && facesCamera(stain, camera)
                        && event.getFrustum().m_113029_(stain.bounds()),
                BloodStainRenderer::queue);
        if (visible == 0) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        // Translating by origin minus camera, while addVertex subtracts the same origin from stain
        // positions, keeps vertex coordinates near zero before the float cast; e.g. a stain at x
        // 30000.5 with origin x 30000 becomes 0.5.
        BlockPos origin = BlockPos.m_274446_(camera);
        poseStack.m_85836_();
        poseStack.m_85837_(origin.m_123341_() - camera.f_82479_,
                origin.m_123342_() - camera.f_82480_,
                origin.m_123343_() - camera.f_82481_);
        // The try/finally reverts the pose change and empties the batches even if a vertex write
        // throws.
        try {
            for (Batch[] family : BATCHES) {
                for (Batch batch : family) {
                    if (batch.size == 0) {
                        continue;
                    }
                    // Each batch gets one consumer for its render type and is finished with
                    // m_109912_ before the next batch starts.
                    VertexConsumer vertices = BUFFERS.m_6299_(batch.renderType);
                    for (int i = 0; i < batch.size; i++) {
                        renderStain(level, poseStack.m_85850_(), origin, vertices, batch.stains[i],
                                event.getPartialTick());
                    }
                    BUFFERS.m_109912_(batch.renderType);
                }
            }
        } finally {
            poseStack.m_85849_();
            // Nulling the filled slots releases stain references, and resetting size lets the next
            // frame's queue start again at slot 0.
            for (Batch[] family : BATCHES) {
                for (Batch batch : family) {
                    Arrays.fill(batch.stains, 0, batch.size, null);
                    batch.size = 0;
                }
            }
        }
    }

    /**
     * True when the camera lies on the side the face normal points to, using the dot product of
     * (camera − stain) with the normal's components. For a floor stain with normal (0,1,0) at y
     * 64, a camera at y 65.6 gives 1.6 > 0 and the stain is kept; a camera level with it or below
     * drops it.
     */
    private static boolean facesCamera(BloodStain stain, Vec3 camera) {
        Direction normal = stain.normal();
        return (camera.f_82479_ - stain.x()) * normal.m_122429_()
                + (camera.f_82480_ - stain.y()) * normal.m_122430_()
                + (camera.f_82481_ - stain.z()) * normal.m_122431_() > 0.0;
    }

    /**
     * Precondition: variantIndex lies within the family's variant count, and no more than
     * MAX_VISIBLE_STAINS stains land in one batch per frame, since the array has that fixed
     * length.
     */
    private static void queue(BloodStain stain) {
        Batch batch = BATCHES[stain.family().ordinal()][stain.variantIndex()];
        batch.stains[batch.size++] = stain;
    }

    private static void renderStain(ClientLevel level, PoseStack.Pose pose, BlockPos origin,
                                    VertexConsumer vertices, BloodStain stain, float partialTick) {
        // An alpha of 0.5 gives round(127.5) = 128; results outside 0..255 are clamped.
        int alpha = Math.min(255, Math.max(0, Math.round(stain.getAlpha(partialTick) * 255.0f)));
        int tint = stain.renderTint(partialTick);
        // The tint is packed as 0xRRGGBB; e.g. 0x8A0303 unpacks to 138, 3, 3.
        int red = (tint >> 16) & 0xFF;
        int green = (tint >> 8) & 0xFF;
        int blue = tint & 0xFF;
        int light = LevelRenderer.m_109541_(level, stain.lightPos());
        float tangentUScale = stain.renderScale();
        // Only the V half-extent follows growth: renderScale 0.25 and growth 1.5 give half-extents
        // of 0.25 and 0.375 tangent lengths, a 0.5 by 0.75 quad.
        float tangentVScale = tangentUScale * stain.growthScale(partialTick);

        // Corners go (-1,1), (-1,-1), (1,-1), (1,1), one rotation around the quad; U follows the U
        // sign, while V is 0 at the +1 V edge, so V runs opposite to the V sign.
        addVertex(vertices, pose, origin, stain, -1,  1, 0.0f, 0.0f,
                red, green, blue, alpha, light, tangentUScale, tangentVScale);
        addVertex(vertices, pose, origin, stain, -1, -1, 0.0f, 1.0f,
                red, green, blue, alpha, light, tangentUScale, tangentVScale);
        addVertex(vertices, pose, origin, stain,  1, -1, 1.0f, 1.0f,
                red, green, blue, alpha, light, tangentUScale, tangentVScale);
        addVertex(vertices, pose, origin, stain,  1,  1, 1.0f, 0.0f,
                red, green, blue, alpha, light, tangentUScale, tangentVScale);
    }

    private static void addVertex(VertexConsumer vertexConsumer, PoseStack.Pose pose, BlockPos origin,
                                  BloodStain stain, int signU, int signV, float u, float v,
                                  int red, int green, int blue, int alpha, int light,
                                  float tangentUScale, float tangentVScale) {
        Vec3 tangentU = stain.tangentU();
        Vec3 tangentV = stain.tangentV();
        Direction normal = stain.normal();
        // A NORMAL_OFFSET push along the normal lifts the quad off the block face so it does not
        // z-fight with it.
        double x = stain.x() - origin.m_123341_() + normal.m_122429_() * SurfaceGeometry.NORMAL_OFFSET;
        double y = stain.y() - origin.m_123342_() + normal.m_122430_() * SurfaceGeometry.NORMAL_OFFSET;
        double z = stain.z() - origin.m_123343_() + normal.m_122431_() * SurfaceGeometry.NORMAL_OFFSET;
        // Each corner is the normal-offset center plus signU·scaleU·tangentU plus
        // signV·scaleV·tangentV, passed with the pose's matrix.
        vertexConsumer.m_252986_(pose.m_252922_(),
                        (float) (x + signU * tangentUScale * tangentU.f_82479_ + signV * tangentVScale * tangentV.f_82479_),
                        (float) (y + signU * tangentUScale * tangentU.f_82480_ + signV * tangentVScale * tangentV.f_82480_),
                        (float) (z + signU * tangentUScale * tangentU.f_82481_ + signV * tangentVScale * tangentV.f_82481_))
                .m_6122_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), normal.m_122429_(), normal.m_122430_(), normal.m_122431_())
                .m_5752_();
    }

    /**
     * Rows follow SurfaceFamily ordinals, matching the lookup in queue; each row holds one batch
     * per catalog texture of that family, each with its own render type.
     */
    private static Batch[][] createBatches() {
        SurfaceFamily[] families = SurfaceFamily.values();
        Batch[][] batches = new Batch[families.length][];
        for (SurfaceFamily family : families) {
            Batch[] variants = new Batch[BloodStainVariants.count(family)];
            for (int index = 0; index < variants.length; index++) {
                variants[index] = new Batch(SurfaceRenderTypes.forTexture(
                        BloodStainVariants.texture(family, index)));
            }
            batches[family.ordinal()] = variants;
        }
        return batches;
    }

    private static final class Batch {
        final RenderType renderType;
        /**
         * Sized to the manager's visible-stain cap, so a single batch can take every visible
         * stain.
         */
        final BloodStain[] stains = new BloodStain[BloodStainManager.MAX_VISIBLE_STAINS];
        int size;

        Batch(RenderType renderType) {
            this.renderType = renderType;
        }
    }

    private static final class SurfaceRenderTypes extends RenderType {
        private SurfaceRenderTypes() {
            super("wounded_surface_factory", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                    256, false, false, () -> {
            }, () -> {
            });
        }

        /**
         * Every call builds a new render type named wounded_surface bound to the given texture;
         * createBatches calls it once per variant at class load.
         */
        static RenderType forTexture(ResourceLocation texture) {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173066_)
                    .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                    .m_110685_(f_110139_)
                    .m_110663_(f_110113_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110158_)
                    .m_110671_(f_110152_)
                    .m_110677_(f_110154_)
                    .m_110675_(f_110125_)
                    .m_110691_(false);

            return m_173215_("wounded_surface", DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS, 256, false, true, state);
        }
    }
}
