/*
 * Callback that receives an integer percentage each time progress changes.
 */
package biz.aldara.messenger.api;

public interface PercentageListener {
    void onProgressChanged(int percentage);
}
