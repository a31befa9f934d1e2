package mobi.quarador.music.database.model;

/** One row of the local reward table: a reward item and whether its media was downloaded. */
public class RewardItem {
    public long id;
    public String name;
    public String info;
    public String link;
    public String detail;
    public int heart;
    public int downloadState;
}
