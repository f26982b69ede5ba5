package talreno;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for the ExampleFileFilter of the old Swing tutorials, which no registry serves. Only
 * what ChoixFichier calls: it shows folders, to move through them, and the files whose extension
 * is the one given, in any case.
 */
public class ExampleFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExampleFileFilter(String extension, String description) {
        this.extension = extension.toLowerCase(Locale.ROOT);
        this.description = description;
    }

    public boolean accept(File f) {
        if (f == null) return false;
        if (f.isDirectory()) return true;
        String nom = f.getName().toLowerCase(Locale.ROOT);
        return nom.endsWith("." + extension);
    }

    public String getDescription() {
        return description + " (*." + extension + ")";
    }
}
