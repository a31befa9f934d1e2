/*
 * Called after ServerSearcher has turned a server reply into results.
 */
package mobi.quarador.music.aggregate.search;

public interface SearchDoneListener
{
    void onSearchDone();
}
