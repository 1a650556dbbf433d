// Stand-in for the game (see README): text styles.
package net.minecraft;

public enum ChatFormatting {
    RED
}
