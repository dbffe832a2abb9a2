// Stand-in for Minecraft's PackRepository (the host game is not served): available pack ids and
// the selected ones.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PackRepository {
    private final Set<String> available = new LinkedHashSet<>(Set.of("vanilla"));
    private final Set<String> selected = new LinkedHashSet<>(Set.of("vanilla"));

    public void register(String id) { available.add(id); }

    public Collection<String> getAvailableIds() { return Set.copyOf(available); }

    public Collection<String> getSelectedIds() { return Set.copyOf(selected); }

    public boolean addPack(String id) { return available.contains(id) && selected.add(id); }

    public boolean removePack(String id) { return selected.remove(id); }
}
