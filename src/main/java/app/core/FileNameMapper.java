package app.core;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Turns a resource path or url into the name of the file it is cached under (the image loader's
 * file name generator).
 */
public interface FileNameMapper extends FileNameGenerator {
}
