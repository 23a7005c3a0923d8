package app.core;

/**
 * What a request was asked in, handed back with its BaseResult; declares no members.
 */
public interface ResultContext {
}
