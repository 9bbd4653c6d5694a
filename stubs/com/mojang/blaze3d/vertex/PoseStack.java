// Plain stand-in of the host, not the game's code.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
