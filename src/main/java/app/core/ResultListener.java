/*
 * Callback interface that receives a SharingInfo through its one method, onResult.
 */
package app.core;

public interface ResultListener {
    public void onResult(SharingInfo sharingInfo);
}
