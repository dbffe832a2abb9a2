// Replacement for Fabric API's built-in pack activation types (not served).
package net.fabricmc.fabric.api.resource;

public enum ResourcePackActivationType { NORMAL }
