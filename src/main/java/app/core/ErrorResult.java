/*
 * Error result that tags its base as Type.ERROR and carries a numeric code and a message.
 */
package app.core;

public final class ErrorResult extends BaseResult {
    final int code;
    final String message;

    /**
     * The message comes first and the code second.
     */
    public ErrorResult(String paramString, int paramInt, ResultContext paramContext) {
        super(BaseResult.Type.ERROR, paramContext);
        this.code = paramInt;
        this.message = paramString;
    }
}
