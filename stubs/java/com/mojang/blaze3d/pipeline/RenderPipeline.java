// Stand-in for the game's render pipeline handle (the host game is not served): a name only.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
