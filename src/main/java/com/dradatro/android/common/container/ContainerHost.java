package com.dradatro.android.common.container;

/**
 * Implemented by a fragment that shows child fragments in a back stack of its own
 * (ContainerFragment); a BaseContainerChildFragment keeps its host while attached.
 */
public interface ContainerHost {
}
