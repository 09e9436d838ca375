// Stand-in for Minecraft's GameOptions (class_315): language and resource packs, read from and
// written to options.txt.
package net.minecraft;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
    public String field_1883 = "en_us";
    public List<String> field_1887 = new ArrayList<>();
    private final Path file;

    public class_315(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    if (line.startsWith("lang:")) {
                        field_1883 = line.substring(5);
                    } else if (line.startsWith("resourcePacks:")) {
                        field_1887 = new ArrayList<>(List.of(new Gson().fromJson(line.substring(14), String[].class)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_1640() {
        try {
            Files.createDirectories(file.getParent());
            // Rewrites the file with only these two keys, so any other lines it held are lost.
            Files.writeString(file, "lang:" + field_1883 + "\nresourcePacks:" + new Gson().toJson(field_1887) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
