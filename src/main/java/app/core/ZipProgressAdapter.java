/*
 * Forwards each progress percentage from FileCompressor to the ZipTask it was constructed with.
 */
package app.core;

final class ZipProgressAdapter
    implements FileCompressor.ZipProgressListener
{

    private final ZipTask task;

    ZipProgressAdapter(ZipTask ziptask)
    {
        task = ziptask;
    }

    @Override
    public final void onProgress(int i)
    {
        task.onZipProgress(i);
    }
}
