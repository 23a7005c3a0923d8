package app.core;

/**
 * What a request answered: its type (ERROR for a failure, see ErrorResult) and the context it was
 * asked in.
 */
public abstract class BaseResult {
    public enum Type {
        ERROR
    }

    public final Type type;
    public final ResultContext context;

    protected BaseResult(Type type, ResultContext context) {
        this.type = type;
        this.context = context;
    }
}
