/*
 * Immutable holder that pairs a file with its FileNameMapper and ResourceMetadata, visible only
 * within the package.
 */
package app.core;

import java.io.File;

final class ResourceRecord {

    public final File file;
    public final FileNameMapper mapper;
    public final ResourceMetadata metadata;

    ResourceRecord(File file, FileNameMapper mapper, ResourceMetadata metadata) {
        this.file = file;
        this.mapper = mapper;
        this.metadata = metadata;
    }
}
