/*
 * Kinds of action a notification row can show; onClick picks one by ordinal.
 */
package mobi.quarador.music.standard.mainView.notzz;

public enum ActionType {
    REPLY(0), BOOST(1), MENTION(2), TOPIC(3);

    ActionType(final int code) {
        this.code = code;
    }

    private final int code;
}
