/*
 * Receives the raw server reply, which ServerSearcher checks for null and "fail".
 */
package mobi.quarador.music.aggregate.search;

public interface ResultListener
{
    void onResult(String result);
}
