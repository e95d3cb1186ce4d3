// Stand-in for Minecraft's ParticleStatus.
package net.minecraft.server.level;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
