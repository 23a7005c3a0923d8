// Stand-in for an obfuscated Fresco type (com.facebook.binaryresource.u2cb), which no registry serves under this
// name: only what this app uses (the type). It is a served Fresco BinaryResource.
package com.facebook.binaryresource;

public interface u2cb extends BinaryResource {
}
