// Stand-in for the game (see README): runs on each resource reload.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener {
    void m_6213_(ResourceManager manager);
}
