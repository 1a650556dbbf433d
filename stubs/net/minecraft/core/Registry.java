// Stand-in for the game (see README): a registry of ids and entries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * A second register under the same id silently replaces the entry, where the game's registries
 * refuse duplicate ids.
 */
public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public ResourceLocation m_7981_(T entry) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == entry) return e.getKey();
        }
        return null;
    }

    public T register(ResourceLocation id, T entry) {
        entries.put(id, entry);
        return entry;
    }

    public T get(ResourceLocation id) {
        return entries.get(id);
    }

    public Map<ResourceLocation, T> entries() {
        return entries;
    }
}
