/*
 * Kinds of notzz feed actions. `NotzzViewHolder` indexes `values()` with the item's action type
 * id, so declaration order matters.
 */
package mobi.quarador.music.standard.mainView.notzz;

public enum NotzzActionType {
    REPLY(0),
    BOOST(1),
    MENTION(2),
    TOPIC(3),
    ;

    private final int v;

    NotzzActionType(final int v) {
        this.v = v;
    }
}
