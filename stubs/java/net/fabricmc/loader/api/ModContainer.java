// Stand-in for Fabric Loader's mod container (the host's loader is not served): a mod's id, the
// folder or jar root its fabric.mod.json lies in, and that file's content.
package net.fabricmc.loader.api;

import java.net.URL;

import com.google.gson.JsonObject;

public record ModContainer(String id, URL root, JsonObject metadata) {}
