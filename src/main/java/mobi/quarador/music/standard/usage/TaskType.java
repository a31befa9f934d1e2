/*
 * Names the tasks whose time PlaybackTracker measures; NONE means no task.
 */
package mobi.quarador.music.standard.usage;

public enum TaskType {
    NONE,
    localTask,
    youtubeTask,
    instagramTask,
    twitterTask,
    facebookTask,
    localyoutubeTask,
    notzzTask,
    playerTask,
    actionTask
}
