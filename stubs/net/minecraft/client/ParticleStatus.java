// Stand-in for the game (see README): the particles video setting.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
