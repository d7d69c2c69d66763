// Tient lieu des couleurs de Minecraft.
package net.minecraft;

public enum ChatFormatting { GREEN, RED }
