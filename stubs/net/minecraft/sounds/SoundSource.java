// Stand-in for the game (see README): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, NEUTRAL
}
