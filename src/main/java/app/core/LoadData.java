package app.core;

/**
 * What a ModelLoader hands back for one model: the load to run for its data.
 */
public interface LoadData {
}
