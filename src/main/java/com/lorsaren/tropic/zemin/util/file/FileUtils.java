package com.lorsaren.tropic.zemin.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * file and directory utils
 * 
 *
 */
public class FileUtils {
    
    /**
     * @param f
     *            file
     * @return file name without extension
     */
    public static String getFileNameWithoutExtension(final File f) {
        final String fileName = f.getName();
        // Only the last dot counts. For example, "a.tar.gz" gives "a.tar", and ".bashrc" gives an
        // empty name.
        final int indexOfDot = fileName.lastIndexOf('.');
        if (indexOfDot != -1) {
            return fileName.substring(0, indexOfDot);
        }
        return fileName;
    }
    
    /**
     * Creates the parent directories for given file if not exists.
     * 
     * @param f
     *            file.
     * @return a boolean value.
     */
    public static boolean createParentDirsIfNotExists(final File f) {
        // Returns false for null, for a file with no parent, and when the directories already
        // exist or cannot be created.
        if (f != null && f.getParentFile() != null) {
            return f.getParentFile().mkdirs();
        }
        return false;
    }
    
    /**
     * Creates the parent directories for given file path if not exists.
     * 
     * @param path
     *            filePath.
     */
    public static void createParentDirsIfNotExists(final String path) {
        createParentDirsIfNotExists(new File(path));
    }
    
    /**
     * Iterate all files without dir under given dir
     * 
     * @param directoryPath
     *            path of dir
     * @return Collection
     * @throws RuntimeException
     *             FileNotFoundException
     */
    public static Collection<File> getFilesOfDir(final String directoryPath) {
        File dir = new File(directoryPath);
        if (dir.exists() && dir.isDirectory()) {
            // Only direct children that are not directories are returned. Subdirectories are not
            // searched.
            return Arrays.stream(dir.listFiles()).filter(f -> {
                return !f.isDirectory();
            }).collect(Collectors.toList());
        } else {
            // A missing path or a path that is not a directory is wrapped in an unchecked
            // exception.
            throw new RuntimeException(new FileNotFoundException(directoryPath));
        }
    }
    
    /**
     * Gets a space of given file in KB
     *
     * @param file
     *            File to get space
     * @return Double
     */
    public static Double getFileSpaceInKB(File file) {
        // For example, 1536 bytes gives 1.5. A null file gives null, and a missing file gives 0.0.
        return file != null ? file.length() / 1024.0 : null;
    }
    
}
