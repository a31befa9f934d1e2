// Stand-in for the UserVoice Android SDK: the feedback site and the user it is opened for.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

public class Config {
    public String site;
    public String key;
    public String secret;
    public Map<String, String> customFields = new HashMap<>();
    public String userId;
    public String userName;
    public String userEmail;

    public Config(String site) {
        this.site = site;
    }

    public void identifyUser(String id, String name, String email) {
        userId = id;
        userName = name;
        userEmail = email;
    }
}
