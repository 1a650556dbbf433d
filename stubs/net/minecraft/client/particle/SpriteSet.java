// Stand-in for the game (see README): the textures a particle type lists in its
// assets/<ns>/particles/<name>.json, each checked to exist.
package net.minecraft.client.particle;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class SpriteSet {
    private final List<ResourceLocation> textures;

    private SpriteSet(List<ResourceLocation> textures) {
        this.textures = List.copyOf(textures);
    }

    /**
     * This stub reads the set from the classpath and throws if the JSON or any listed texture is
     * absent, whereas in the game SpriteSet is an interface whose sprites come from the particle
     * atlas.
     */
    static SpriteSet load(ResourceLocation type) {
        String path = "assets/" + type.m_135827_() + "/particles/" + type.m_135815_() + ".json";
        try (InputStream in = resource(path)) {
            JsonArray names = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures");
            List<ResourceLocation> textures = new ArrayList<>();
            for (var name : names) {
                ResourceLocation id = ResourceLocation.parse(name.getAsString());
                ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.m_135827_(),
                        "textures/particle/" + id.m_135815_() + ".png");
                resource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()).close();
                textures.add(texture);
            }
            return new SpriteSet(textures);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    private static InputStream resource(String path) throws IOException {
        InputStream in = SpriteSet.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Missing resource " + path);
        }
        return in;
    }

    public ResourceLocation get(RandomSource random) {
        return textures.get(random.m_188503_(textures.size()));
    }
}
