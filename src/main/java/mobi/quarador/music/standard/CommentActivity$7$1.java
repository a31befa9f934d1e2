package mobi.quarador.music.standard;

/**
 * Both steps do nothing, so the block notice has no follow-up action.
 */
final class CommentActivity$7$1 implements LifecycleCallback
{
    final CommentActivity$7 parent;

    CommentActivity$7$1(CommentActivity$7 paramAnonymous)
    {
        this.parent = paramAnonymous;
    }

    public void start()
    {
    }

    public void stop()
    {
    }
}
