// Stand-in for Minecraft's ResourcePackManager (class_3283): "vanilla" plus "file/<name>" for each
// entry of the resourcepacks folder.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public class class_3283 {
    private final Path dir;
    private final Set<String> names = new LinkedHashSet<>();
    private List<String> enabled = new ArrayList<>();

    public class_3283(Path dir) {
        this.dir = dir;
    }

    public void method_14445() {
        names.clear();
        names.add("vanilla");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> entries = Files.list(dir)) {
                // Adds every entry, with no check that it is a valid pack as the game makes.
                entries.sorted().forEach(entry -> names.add("file/" + entry.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public boolean method_29207(String id) {
        return names.contains(id);
    }

    public Collection<String> method_29206() {
        return names;
    }

    public Collection<String> method_29210() {
        return enabled;
    }

    public void method_14447(Collection<String> ids) {
        enabled = ids.stream().filter(names::contains).toList();
    }
}
