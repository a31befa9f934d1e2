/*
 * Named targets, each with a public label string; in every constant the label matches the constant
 * name exactly, so label and name() agree.
 */
package mobi.quarador.music.standard.util;

public enum ShareTarget
{
    Image("Image"),
    Instagram("Instagram"),
    LocalYoutube("LocalYoutube"),
    Notzz("Notzz"),
    FaceBook("FaceBook"),
    SocialMedia("SocialMedia"),
    Twitter("Twitter"),
    Youtube("Youtube"),
    LocalWebView("LocalWebView"),
    Radio("Radio"),
    Exclusive("Exclusive"),
    Action("Action");

    public String label;

    ShareTarget(String label)
    {
        this.label = label;
    }
}
