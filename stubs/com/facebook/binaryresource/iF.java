// Stand-in for an obfuscated Fresco type (com.facebook.binaryresource.iF), which no registry serves under this name:
// only what this app uses (the type). It is a served Fresco BinaryResource.
package com.facebook.binaryresource;

public interface iF extends BinaryResource {
}
