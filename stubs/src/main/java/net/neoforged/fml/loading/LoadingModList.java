/* Stand-in for FML's LoadingModList: one ModInfo per [[mods]] modId of every
   META-INF/neoforge.mods.toml on the class path, in class-path order. */
package net.neoforged.fml.loading;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoadingModList {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]*)\"");
    private final List<ModInfo> mods = new ArrayList<>();

    LoadingModList() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(TOML))) {
                String root = url.toString().substring(0, url.toString().length() - TOML.length());
                if (root.startsWith("jar:") && root.endsWith("!/")) root = root.substring(4, root.length() - 2);
                URL sourceRoot = new URL(root);
                try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    boolean inMods = false;
                    for (String line; (line = r.readLine()) != null; ) {
                        line = line.trim();
                        // Reads lines instead of parsing TOML, so only a double-quoted modId on
                        // its own line under [[mods]] counts; NeoForge's full TOML parser also
                        // accepts other valid forms.
                        if (line.startsWith("[")) inMods = line.equals("[[mods]]");
                        Matcher m = MOD_ID.matcher(line);
                        if (inMods && m.lookingAt()) mods.add(new ModInfo(m.group(1), sourceRoot));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<ModInfo> getMods() { return mods; }
}
